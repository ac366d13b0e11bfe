/*
 * Shows remote-config campaigns and the stored theme list. Only the first campaign under a key is
 * used, either added to a caller's ViewGroup or shown in a dialog. campaignView builds both forms,
 * loading the banner asynchronously and opening the campaign URL on click. displayThemes queries
 * the local Theme2 table and opens a theme's market page when its row is clicked. Show and click
 * events go to EventLogger, tagged with the caller's [from].
 */
package com.ss.berris.market

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.activeandroid.query.Select
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.iris.launcher.edex.R
import com.ss.berris.analysis.EventLogger
import com.ss.berris.home.ThemesDisplayCallback
import com.ss.berris.impl.BerrisConfigBridge
import com.ss.berris.themes.Theme2
import com.ss.berris.utils.Intents
import com.ss.common.WrapImageLoader
import market.MarketUtils

class CampaignHelper(private val activity: Activity, bridge: BerrisConfigBridge, parent: ViewGroup? = null) {

    /** Shows the first campaign under [key] in [parent], built from the layout [style]. */
    fun display(activity: Activity, key: String, parent: ViewGroup, style: Int, from: String, onSucceed: () -> Unit, onFailed: () -> Unit, onClicked: () -> Unit) {
        // If the key has no campaign, including JSON that fails to parse and so lists as empty,
        // this calls onFailed and returns.
        val campaign = Campaign.list(activity, key).firstOrNull() ?: return onFailed()
        // onClicked runs after the URL opens, on every click.
        parent.addView(campaignView(campaign, parent, style, from, onClicked))
        onSucceed()
    }

    fun showCampaign(key: String, from: String) {
        displayInterstitial(key, from) {}
    }

    /** Shows the first campaign under [key] as a dialog; false when there is none. */
    fun displayInterstitial(key: String, from: String, onClosed: () -> Unit): Boolean {
        // Returns false without showing anything when the key has no campaign.
        val campaign = Campaign.list(activity, key).firstOrNull() ?: return false
        val dialog = Dialog(activity, R.style.MGDialog)
        // Clicking the campaign dismisses the dialog, which in turn fires onClosed.
        dialog.setContentView(campaignView(campaign, null, defaultStyle, from) { dialog.dismiss() })
        dialog.setOnDismissListener { onClosed() }
        dialog.show()
        // From "push" logs "campaign_push_show".
        EventLogger.log(activity, "campaign_${from}_show")
        return true
    }

    /** Lists the stored themes in [recyclerView], each opening its market page. */
    fun displayThemes(recyclerView: RecyclerView, from: String, horizontal: Boolean, callback: ThemesDisplayCallback) {
        // Sorts newest first by lastUpdateTime, and the click handler captures this list, so a
        // clicked position indexes the same order.
        val themes = Select().from(Theme2::class.java).orderBy("lastUpdateTime DESC").execute<Theme2>()
        recyclerView.layoutManager = LinearLayoutManager(activity, if (horizontal) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL, false)
        recyclerView.adapter = ThemesAdapter(themes)
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                EventLogger.log(activity, "themes_${from}_click")
                Intents.openUrl(activity, MarketUtils.appUrl(activity, themes[position].packageName))
            }
        })
        // Called synchronously right after the list is set up.
        callback.onDisplayed()
    }

    private fun campaignView(campaign: Campaign, parent: ViewGroup?, style: Int, from: String, onClicked: () -> Unit): View {
        // With attachToRoot false, parent only supplies layout params, and the caller either adds
        // the view or sets it as dialog content.
        val view = LayoutInflater.from(activity).inflate(style, parent, false)
        view.findViewById<TextView>(R.id.campaign_text).text = campaign.text
        // Loads asynchronously; if loading fails, the banner stays empty while the text and the
        // click still work.
        WrapImageLoader.getInstance().loadImage(campaign.banner, object : WrapImageLoader.OnImageLoadCallback {
            override fun onImageLoaded(bitmap: Bitmap?) = view.findViewById<ImageView>(R.id.campaign_banner).setImageBitmap(bitmap)

            override fun onFailed() {}
        })
        view.setOnClickListener {
            EventLogger.log(activity, "campaign_${from}_click")
            Intents.openUrl(activity, campaign.url)
            onClicked()
        }
        return view
    }

    /**
     * The root of simple_list_item_1 is a TextView, which convert casts to show the theme name.
     */
    private class ThemesAdapter(themes: List<Theme2>) : BaseQuickAdapter<Theme2, BaseViewHolder>(android.R.layout.simple_list_item_1, themes) {
        override fun convert(helper: BaseViewHolder, item: Theme2) {
            (helper.itemView as TextView).text = item.name
        }
    }

    companion object {
        /**
         * The dialog form uses this layout, and display takes its layout from the caller.
         */
        val defaultStyle = R.layout.layout_campaign
    }
}
