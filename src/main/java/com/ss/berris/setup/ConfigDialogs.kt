/*
 * Single-choice dialogs for the console style, the widget and the text colour, all built on the
 * private choose helper. choose opens an AlertDialog with the current index checked, and a tap
 * dismisses it and passes the tapped index on. The console and widget picks are saved as ints
 * under "console_style" and "widget" in Configurations. The colour pick is saved as the BASE text
 * colour and then posted as a TextColorEvent on the default EventBus. A true fromTutorial turns
 * cancelling off, so the list can only close through a choice.
 */
package com.ss.berris.setup

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.iris.launcher.edex.R
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.arison.events.TextColorEvent
import com.ss.berris.Configurations
import com.ss.berris.configs.ColorTemplates
import indi.shinado.piping.bridge.IConfigBridge
import org.greenrobot.eventbus.EventBus

/** A list of choices with [checked] marked; a tap closes it and answers the choice. */
private fun choose(activity: Activity, title: Int, items: Array<String>, checked: Int, cancelable: Boolean, onChosen: (Int) -> Unit) {
    // When cancelable is true, Back or an outside tap closes the list without calling onChosen.
    AlertDialog.Builder(activity).setTitle(title).setCancelable(cancelable).setSingleChoiceItems(items, checked) { dialog, which ->
        dialog.dismiss()
        onChosen(which)
    }.show()
}

/** Chooses the console style; [fromTutorial] makes the choice compulsory. */
class ConsoleConfigDialog(private val activity: Activity, private val fromTutorial: Boolean) {
    fun launch(preview: Boolean, then: (item: Int, status: IConfigBridge.Status, isChanged: Boolean) -> Unit) {
        val configurations = Configurations(activity)
        // Read before the save so isChanged compares with the stored style: stored 0 and a tap on
        // 1 gives true, while tapping 0 again still saves and reports APPLIED, but with false.
        val old = configurations.getInt("console_style")
        choose(activity, R.string.console_style, activity.resources.getStringArray(R.array.console_styles), old, !fromTutorial) {
            configurations.setInt("console_style", it)
            then(it, IConfigBridge.Status.APPLIED, it != old)
        }
    }
}

/** Chooses the widget; [fromTutorial] makes the choice compulsory. */
class WidgetConfigDialog(private val activity: Activity, private val fromTutorial: Boolean) {
    fun display(preview: Boolean) {
        val configurations = Configurations(activity)
        choose(activity, R.string.widget, activity.resources.getStringArray(R.array.widgets), configurations.getInt("widget"), !fromTutorial) {
            configurations.setInt("widget", it)
        }
    }
}

/** Chooses the text colour among the templates' base colours, starting from [color]. */
class TextColorConfigDialog(private val activity: Activity, private val color: Int) {
    fun open(fromTutorial: Boolean, then: () -> Unit) {
        val colors = ColorTemplates.templates().map { it.baseColor }
        // indexOf gives -1 when color is not a template base colour, and the list then has no row
        // checked; each label is eight hex digits, so -1 shows as #FFFFFFFF.
        choose(activity, R.string.text_color, colors.map { String.format("#%08X", it) }.toTypedArray(), colors.indexOf(color), !fromTutorial) {
            // Saved before the post, so a subscriber that reads Configurations on the event
            // already finds the new colour.
            Configurations(activity).setTextColor(ITextureAris.ColorType.BASE, colors[it])
            EventBus.getDefault().post(TextColorEvent(ITextureAris.ColorType.BASE, colors[it]))
            then()
        }
    }
}
