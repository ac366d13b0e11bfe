/*
 * A dialog that lists the themes stored on the device.
 */
package com.ss.berris.home

import android.app.Activity
import android.app.Dialog
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.iris.launcher.edex.R
import com.ss.berris.impl.BerrisConfigBridge
import com.ss.berris.market.CampaignHelper

/** Lists the stored themes; picking one opens its market page. */
class ThemesDialog(activity: Activity, from: String) : Dialog(activity, R.style.MGDialog) {
    /**
     * Builds a title over a vertical list, and CampaignHelper fills the list and wires its clicks;
     * [from] tags the click events, as in "themes_settings_click", and the display callback here
     * does nothing.
     */
    init {
        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.VERTICAL
        val title = TextView(activity)
        title.setText(R.string.themes)
        layout.addView(title)
        val list = RecyclerView(activity)
        layout.addView(list)
        setContentView(layout)
        CampaignHelper(activity, BerrisConfigBridge(activity)).displayThemes(list, from, false, ThemesDisplayCallback {})
    }
}
