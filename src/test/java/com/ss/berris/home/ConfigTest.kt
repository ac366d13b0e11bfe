/*
 * Robolectric tests of Home's colour-template dialog, the config dialogs opened by
 * StartConfigEvent, the settings screen launch, and the queued permission and activity-result
 * requests. The class registers itself on the default EventBus around each test and records every
 * TextColorEvent in colors, in posting order. Tests can then compare exactly which colours were
 * previewed or saved. Results are also read back from Configurations, from the config ad's status
 * and from the latest showing dialog.
 */
package com.ss.berris.home

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flask.colorpicker.ColorPickerView
import com.iris.launcher.edex.R
import com.ss.aris.open.console.functionality.ITextureAris.ColorType
import com.ss.aris.open.console.impl.PermissionCallback
import com.ss.aris.open.console.impl.ResultCallback
import com.ss.arison.events.TextColorEvent
import com.ss.arison.multiple.StartConfigEvent
import com.ss.berris.Configurations
import com.ss.berris.ads.AdPlacements
import com.ss.berris.configs.ColorTemplates
import com.ss.berris.configs.ConfigsActivity
import com.ss.berris.status.AdStatus
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class ConfigTest : HomeTest() {

    val colors = ArrayList<Pair<ColorType, Int>>()

    @Subscribe
    fun onTextColor(event: TextColorEvent) {
        colors.add(event.type to event.color)
    }

    @Before
    fun listen() = EventBus.getDefault().register(this)

    @After
    fun stopListening() = EventBus.getDefault().unregister(this)

    /**
     * A fresh Configurations on the application, reading what Home saved.
     */
    private fun configurations() = Configurations(RuntimeEnvironment.getApplication())

    private fun choose(item: Int) {
        // The row view comes from the adapter because performItemClick needs one; the click
        // reaches the single-choice listener, which dismisses the list and applies the choice.
        val list = (dialog() as AlertDialog).listView
        list.performItemClick(list.adapter.getView(item, null, list), item, item.toLong())
        idle()
    }

    private fun configAdBlocked(home: Home): Boolean {
        var status: AdStatus? = null
        // Only a synchronous answer counts: if the callback has not run by the time this returns,
        // status is still null and the result is false.
        home.displayAd(AdPlacements.CONFIG, "test") { status = it }
        return status == AdStatus.NOT_AVAILABLE
    }

    private fun colorDialog(home: Home): View {
        // Clearing the shadow's dialog record means dialog() can only return what
        // selectColorTemplate opens.
        org.robolectric.shadows.ShadowDialog.reset()
        home.selectColorTemplate("test")
        return dialog()!!.window!!.decorView
    }

    @Test
    fun templateTapPreviewsAndDoneSaves() {
        val home = start()
        val window = colorDialog(home)
        val list = find(window, RecyclerView::class.java)!!
        assertEquals(LinearLayoutManager.HORIZONTAL, (list.layoutManager as LinearLayoutManager).orientation)
        // Measures and lays out the list so its rows exist with real bounds before the tap.
        list.measure(0, 0)
        list.layout(0, 0, 480, 48)
        val second = list.getChildAt(1)
        tap(list, (second.left + second.right) / 2f, 10f)
        val template = ColorTemplates.templates()[1]
        // A tap previews all three colours of template 1, in the order BASE, THEME, PIPE.
        assertEquals(listOf(ColorType.BASE to template.baseColor, ColorType.THEME to template.themeColor, ColorType.PIPE to template.pipeColor), colors)
        window.findViewById<View>(R.id.btn_done).performClick()
        idle()
        assertNull(dialog())
        // Done saves them; text colour index 1 holds the THEME colour, just as index 0 holds BASE
        // in the text colour test.
        assertEquals(template.themeColor, configurations().getTextColor(1))
    }

    @Test
    fun closingAPickedColourAsksAndNoRepublishesTheSavedColours() {
        val home = start()
        val picker = find(colorDialog(home), ColorPickerView::class.java)!!
        // The layout gives the picker bounds, so the tap at (120, 100) lands on a colour.
        picker.layout(0, 0, 360, 100)
        tap(picker, 120f, 100f)
        assertEquals(3, colors.size)
        assertEquals(0xFF00FF00.toInt(), colors[0].second)
        // Dismissing after a preview is expected to raise a confirmation dialog.
        dialog()!!.dismiss()
        idle()
        // Cleared so that only what the No answer posts is compared.
        colors.clear()
        (dialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(listOf(ColorType.BASE to -1, ColorType.THEME to -1, ColorType.PIPE to -1), colors)
    }

    @Test
    fun closingWithNoPreviewAsksNothing() {
        colorDialog(start())
        dialog()!!.dismiss()
        idle()
        // With nothing previewed, closing opens no confirmation.
        assertNull(dialog())
    }

    @Test
    fun consoleConfigKeepsTheStyleAndBlocksTheConfigAd() {
        val home = start()
        EventBus.getDefault().post(StartConfigEvent(StartConfigEvent.TYPE_CONSOLE))
        choose(1)
        assertEquals(1, configurations().getInt("console_style"))
        assertTrue(configAdBlocked(home))
    }

    @Test
    fun widgetConfigKeepsTheWidget() {
        val home = start()
        EventBus.getDefault().post(StartConfigEvent(StartConfigEvent.TYPE_WIDGET))
        choose(2)
        assertEquals(2, configurations().getInt("widget"))
        // Unlike the console and colour choices, the widget choice leaves the config ad available.
        assertFalse(configAdBlocked(home))
    }

    @Test
    fun textColorConfigSavesPostsAndBlocksTheConfigAd() {
        val home = start()
        EventBus.getDefault().post(StartConfigEvent(StartConfigEvent.TYPE_TEXT_COLOR))
        choose(2)
        val color = ColorTemplates.templates()[2].baseColor
        assertEquals(color, configurations().getTextColor(0))
        // Exactly one event, for BASE only, since TextColorConfigDialog saves and then posts once.
        assertEquals(listOf(ColorType.BASE to color), colors)
        assertTrue(configAdBlocked(home))
    }

    @Test
    fun settingsBlockTheResumeAdAndShowTheBundle() {
        val home = start()
        EventBus.getDefault().post(StartConfigEvent(StartConfigEvent.TYPE_SETTINGS))
        assertTrue(home.shouldBlockAdOnResume())
        // Builds the settings screen from the intent Home started, so its texts reflect the saved
        // configuration.
        val screen = Robolectric.buildActivity(ConfigsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        assertTrue(texts(screen.window.decorView).contains("console: Classic"))
    }

    @Test
    fun permissionRequestsRunOneAtATime() {
        val home = start()
        val answers = ArrayList<String>()
        fun callback(name: String) = object : PermissionCallback {
            override fun onPermissionResult(granted: Boolean, asked: Boolean) {
                answers.add("$name $granted $asked")
            }
        }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // CAMERA is granted up front, so its callback answers at once with asked false.
        app.grantPermissions(Manifest.permission.CAMERA)
        home.requestPermission(arrayOf(Manifest.permission.CAMERA), callback("camera"))
        home.requestPermission(arrayOf(Manifest.permission.READ_CONTACTS), callback("contacts"))
        home.requestPermission(arrayOf(Manifest.permission.READ_CONTACTS), callback("contacts again"))
        // A null callback is allowed; the request is still made and has to be answered.
        home.requestPermission(arrayOf(Manifest.permission.CALL_PHONE), null)
        home.requestPermission(arrayOf(Manifest.permission.RECORD_AUDIO), callback("audio"))
        fun answer(permission: String, grants: IntArray?) { // as the system does; null is a cancelled request
            val request = shadowOf(home).lastRequestedPermission
            // The pending request must be for this permission, which shows that requests go to the
            // system one at a time.
            assertEquals(permission, request.requestedPermissions[0])
            // Delivers the answer the way the platform returns permission results, through
            // activity-result dispatch with the request code.
            shadowOf(home).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK,
                grants?.let { Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", it) })
        }
        // Granted before the answer, so the queued "contacts again" finds the permission held and
        // answers without asking.
        app.grantPermissions(Manifest.permission.READ_CONTACTS)
        answer(Manifest.permission.READ_CONTACTS, intArrayOf(PackageManager.PERMISSION_GRANTED))
        answer(Manifest.permission.CALL_PHONE, null)
        answer(Manifest.permission.RECORD_AUDIO, null)
        // Each entry reads "name granted asked": camera was already held, contacts was asked, the
        // repeat was held by then, and audio's cancelled request counts as denied but asked.
        assertEquals(listOf("camera true false", "contacts true true", "contacts again true false", "audio false true"), answers)
    }

    @Test
    fun activityResultReachesItsCallbackOnce() {
        val home = start()
        var results = 0
        val intent = Intent("pick")
        home.requestResult(intent, object : ResultCallback {
            override fun onActivityResult(resultCode: Int, data: Intent?) {
                assertEquals(Activity.RESULT_OK, resultCode)
                results++
            }
        })
        val request = shadowOf(home).nextStartedActivityForResult
        // The same result delivered twice reaches the callback only once.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null)
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null)
        assertEquals(1, results)
    }
}
