/*
 * Offers a free theme and logs each showing under an event name built from from. Taking the offer
 * opens ThemeStore, and No just closes the dialog.
 */
package ui.freetheme

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.iris.launcher.edex.R
import com.ss.berris.analysis.EventLogger
import com.ss.berris.themes.ThemeStore

/** Offers a free theme; taking the offer opens the theme store. */
class FreeThemeDialog(private val activity: Activity, private val from: String) {
    fun show() {
        // For example, from "resume" logs "free_theme_resume_show", which AdsTest looks for.
        EventLogger.log(activity, "free_theme_${from}_show")
        AlertDialog.Builder(activity).setTitle(R.string.free_theme).setMessage(R.string.free_theme_msg)
                .setPositiveButton(R.string.free_theme_take) { _, _ -> ThemeStore.open(activity, activity.packageName) }
                .setNegativeButton(R.string.no, null)
                .show()
    }
}
