/*
 * Turns the stored console style, widget and base text colour into a labelled Bundle.
 */
package com.ss.berris

import android.content.Context
import android.os.Bundle
import com.iris.launcher.edex.R

/** The settings that the settings screen shows. */
class ConfigArgs {
    fun toBundle(context: Context): Bundle {
        val configurations = Configurations(context)
        val bundle = Bundle()
        // The stored int indexes the resource array, and an unset key reads 0, the first entry.
        bundle.putString("console", context.resources.getStringArray(R.array.console_styles)[configurations.getInt("console_style")])
        bundle.putString("widget", context.resources.getStringArray(R.array.widgets)[configurations.getInt("widget")])
        // Prints eight hex digits, so white (-1) becomes "#FFFFFFFF".
        bundle.putString("text color", String.format("#%08X", configurations.getTextColor(context.resources.getInteger(R.integer.color_base))))
        return bundle
    }
}
