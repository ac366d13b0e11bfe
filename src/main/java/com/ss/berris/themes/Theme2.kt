/*
 * Theme2 is an ActiveAndroid Model row for a theme read from the cloud store. Its ISObject
 * constructor copies the id, name, package and update time, isNew looks the themeId up in the
 * table, and persist saves the row. ThemeStore shows a single RecyclerView and lets CampaignHelper
 * fill it with themes. ThemesAnalysis logs each fetch under an event name built from its source.
 */
package com.ss.berris.themes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.activeandroid.Model
import com.activeandroid.query.Select
import com.ss.berris.analysis.EventLogger
import com.ss.berris.home.ThemesDisplayCallback
import com.ss.berris.impl.BerrisConfigBridge
import com.ss.berris.market.CampaignHelper
import indi.shinado.piping.saas.ISObject

/** A theme from the cloud store, kept in SQLite. */
class Theme2() : Model() {

    private var themeId = 0
    var name = ""
    var packageName = ""
    private var lastUpdateTime = 0L

    constructor(obj: ISObject) : this() {
        themeId = obj.getInt("themeId")
        name = obj.getString("name")
        packageName = obj.getString("packageName")
        // Stored as the epoch milliseconds of the object's update Date.
        lastUpdateTime = obj.updatedAt().time
    }

    fun themeId() = themeId

    fun updatedAt() = lastUpdateTime

    fun lastUpdateTime() = lastUpdateTime

    /** Not yet stored. */
    fun isNew() = Select().from(Theme2::class.java).where("themeId = ?", themeId).execute<Theme2>().isEmpty()

    fun persist() {
        save()
    }
}

class ResetEvent

object ThemesAnalysis {
    /**
     * For example, from "push" logs "themes_fetch_push".
     */
    fun onFetch(context: Context, from: String) = EventLogger.log(context, "themes_fetch_$from")
}

/** The theme store: one screen listing the stored themes. */
class ThemeStore : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = RecyclerView(this)
        setContentView(list)
        CampaignHelper(this, BerrisConfigBridge(this)).displayThemes(list, "store", false, ThemesDisplayCallback {})
    }

    companion object {
        fun open(context: Context, packageName: String) {
            context.startActivity(Intent(context, ThemeStore::class.java))
        }
    }
}
