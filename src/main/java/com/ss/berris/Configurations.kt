/*
 * Keeps user settings and counters in the "configurations" preferences file: first-use flags, new
 * themes, campaign display times and text colours. Each setter applies its own edit. Each counter
 * reads its current value and writes that value plus one.
 */
package com.ss.berris

import android.content.Context
import android.graphics.Color
import com.ss.aris.open.console.functionality.ITextureAris

class Configurations(context: Context) {

    private val prefs = context.getSharedPreferences("configurations", Context.MODE_PRIVATE)

    /** True the first time it is asked for a key, false after. */
    fun isFirstTimeUsing(key: String): Boolean {
        if (prefs.getBoolean("used_$key", false)) return false
        prefs.edit().putBoolean("used_$key", true).apply()
        return true
    }

    fun set(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun setInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun getInt(key: String) = prefs.getInt(key, 0)

    /**
     * Appends ids directly after the stored text with no separator, so the caller supplies any
     * separator.
     */
    fun addNewThemes(ids: String) = prefs.edit().putString("new_themes", getNewThemes() + ids).apply()

    fun getNewThemes() = prefs.getString("new_themes", "")!!

    fun setHasNewThemes(updatedAt: Long) = prefs.edit().putLong("new_themes_updated_at", updatedAt).apply()

    fun getCampaignLastDisplayTime(key: String) = prefs.getLong("campaign_time_$key", 0L)

    fun getCampaignDisplayTimes(key: String) = prefs.getInt("campaign_times_$key", 0)

    /**
     * Writes the current time and the display count plus one in a single edit, so a count of 2
     * becomes 3.
     */
    fun updateCampaignLastDisplayTime(key: String) = prefs.edit().putLong("campaign_time_$key", System.currentTimeMillis())
            .putInt("campaign_times_$key", getCampaignDisplayTimes(key) + 1).apply()

    fun getAppliedThemesCount() = prefs.getInt("applied_themes", 0)

    fun addAppliedTheme() = prefs.edit().putInt("applied_themes", getAppliedThemesCount() + 1).apply()

    /**
     * Keys by ordinal, so THEME writes "text_color_1", the key that getTextColor(1) reads; an
     * unset colour reads as white.
     */
    fun setTextColor(type: ITextureAris.ColorType, color: Int) = prefs.edit().putInt("text_color_${type.ordinal}", color).apply()

    /** [type] is a ColorType's ordinal, as the R.integer.color_* values hold it. */
    fun getTextColor(type: Int) = prefs.getInt("text_color_$type", Color.WHITE)
}
