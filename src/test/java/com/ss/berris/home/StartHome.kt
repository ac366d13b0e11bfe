package com.ss.berris.home

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start: Robolectric plays the host. Builds Home from the launcher intent (extras flag,
 * action, themeId and extraValues from system properties), takes it through create, start and
 * resume, prints what the window and any open dialog show, and saves target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartHome : HomeTest() {

    @Test
    fun start() {
        // Only properties that are set become extras; flag, action and themeId go through toInt,
        // so a non-numeric value throws NumberFormatException.
        val extras = listOf("flag", "action", "themeId").mapNotNull { k -> System.getProperty(k)?.let { k to it.toInt() } } +
                listOfNotNull(System.getProperty("extraValues")?.let { "extraValues" to it })
        val home = start(*extras.toTypedArray())
        val windows = listOf(home.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
        windows.forEach { println("[window]\n" + texts(it)) }
        val screen = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(screen)
        for (view in windows) {
            // Home fills exactly 720x1280; dialogs are measured AT_MOST so they keep their own
            // size, capped at the screen.
            val mode = if (view === home.window.decorView) View.MeasureSpec.EXACTLY else View.MeasureSpec.AT_MOST
            view.measure(View.MeasureSpec.makeMeasureSpec(720, mode), View.MeasureSpec.makeMeasureSpec(1280, mode))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            canvas.save()
            // Centres each window: a 600x400 dialog is drawn at (60, 440).
            canvas.translate((720 - view.width) / 2f, (1280 - view.height) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        File("target/home.png").outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved target/home.png")
    }
}
