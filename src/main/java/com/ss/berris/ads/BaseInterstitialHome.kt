/*
 * Supplies the home activity's shared plumbing: stored settings, billing, EventBus theme counting,
 * and interstitial ads gated by remote config and premium state. Subclasses get onReady after
 * creation and start on each onStart. They must set the config bridge and billing helper before
 * ads or billing are used. displayAd loads an interstitial and reports through a callback,
 * showPendingInterstitial shows it, and its dismissal runs interstitialPadding, which fires the
 * one-shot action queued by showAdThen.
 */
package com.ss.berris.ads

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.remoteconfig.RemoteConfig
import billing.BillingHelper
import com.iris.launcher.edex.R
import com.mopub.mobileads.MoPubInterstitial
import com.ss.aris.open.console.impl.PermissionCallback
import com.ss.aris.open.console.impl.ResultCallback
import com.ss.arison.events.ThemeAppliedEvent
import com.ss.berris.Configurations
import com.ss.berris.impl.BerrisConfigBridge
import com.ss.berris.status.AdStatus
import com.ss.common.Logger
import com.ss.common.WrapImageLoader
import indi.shinado.piping.bill.SkuItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Placement codes for displayAd; RESUME picks its own ad id, and every other code shares one.
 */
object AdPlacements {
    const val EXIT = 1
    const val CONFIG = 2
    const val COLOR = 3
    const val RATE = 4
    const val RESUME = 5
}

/** The home screen's base: stored state, billing, EventBus and interstitial ads. */
abstract class BaseInterstitialHome : AppCompatActivity() {

    /**
     * Late-initialised, and displayAd reads it, so setConfigBridge must run before the first ad
     * request, including the one onResume can make.
     */
    private lateinit var configBridge: BerrisConfigBridge
    private lateinit var billingHelper: BillingHelper
    lateinit var configurations: Configurations
    /**
     * PremiumDialog reads the VIP entry from this map.
     */
    private val skuItems = HashMap<String, SkuItem>()
    /**
     * Each entry suppresses one ad request for its placement and is removed when used.
     */
    private val blockedPlacements = HashSet<Int>()
    private var blockAdOnResume = false
    /**
     * onResume clears both resume flags at its end, so each one suppresses at most one resume ad.
     */
    private var purchaseDialogShowing = false
    /**
     * Holds only the most recently requested interstitial; showPendingInterstitial shows that one.
     */
    private var interstitial: MoPubInterstitial? = null
    private var interstitialShowing = false
    /**
     * A one-shot action that interstitialPadding runs and then clears.
     */
    private var afterInterstitial: () -> Unit = {}

    /**
     * Uses the R.integer.color_theme value as the ColorType ordinal that keys the stored colour.
     */
    val themeTextColor: Int
        get() = configurations.getTextColor(resources.getInteger(R.integer.color_theme))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configurations = Configurations(this)
        WrapImageLoader.init(this)
        setContentView(R.layout.activity_home)
        // Registered here and unregistered in onDestroy, so onThemeApplied receives events for the
        // activity's whole life.
        EventBus.getDefault().register(this)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        onReady()
    }

    override fun onStart() {
        super.onStart()
        start()
    }

    override fun onResume() {
        super.onResume()
        // Remote config gives the gap in minutes, 30 by default, so 30 * 60000 = 1,800,000 ms must
        // pass between resume ads.
        val gap = remoteConfig().getIntForContext(this, RemoteConfig.adGapOnResume, 30) * 60000L
        // Reads 0 if no resume ad has shown yet, so the gap check passes on first use.
        val last = configurations.getCampaignLastDisplayTime("resume_ad")
        if (remoteConfig().getBoolean(RemoteConfig.adEnabledOnResume) && System.currentTimeMillis() - last >= gap
                && !blockAdOnResume && !purchaseDialogShowing) {
            displayAd(AdPlacements.RESUME, "resume") {
                // Records the display time only when an ad loaded, and shows that ad at once.
                if (it == AdStatus.SUCCEED) {
                    configurations.updateCampaignLastDisplayTime("resume_ad")
                    showPendingInterstitial()
                } else {
                    onAdNotDisplayedOnResume()
                }
            }
        } else {
            onAdNotDisplayedOnResume()
        }
        // Reset after the check, so a block set before leaving the screen affects only this
        // resume.
        blockAdOnResume = false
        purchaseDialogShowing = false
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun setConfigBridge(bridge: BerrisConfigBridge) {
        configBridge = bridge
    }

    fun configBridge() = configBridge

    fun remoteConfig() = RemoteConfig.getInstance()

    fun logTag(): String = javaClass.simpleName

    fun log(msg: String) = Logger.d(logTag(), msg)

    fun setBillingHelper(helper: BillingHelper) {
        billingHelper = helper
    }

    fun billingHelper() = billingHelper

    /** The store's SKUs by name, as queried. */
    fun skuItems() = skuItems

    fun setPurchaseDialogShowing(showing: Boolean) {
        purchaseDialogShowing = showing
    }

    /** Skips the next ad of [placement], once. */
    fun blockAdForThisTime(placement: Int, reason: String) {
        log("block ad $placement: $reason")
        blockedPlacements.add(placement)
    }

    fun setShouldBlockAdDisplayOnResume(block: Boolean) {
        blockAdOnResume = block
    }

    fun shouldBlockAdOnResume() = blockAdOnResume

    /** Loads an interstitial for [placement]; none for a premium install or a blocked placement. */
    fun displayAd(placement: Int, tag: String, then: (AdStatus) -> Unit) {
        // Checks premium first, so a premium install leaves any placement block in place;
        // otherwise remove both tests for a block and consumes it.
        if (configBridge.isPremium() || blockedPlacements.remove(placement)) return then(AdStatus.NOT_AVAILABLE)
        log("display ad $placement: $tag")
        val key = if (placement == AdPlacements.RESUME) RemoteConfig.adIdOnResume5 else RemoteConfig.adIdRewardInterstitial5
        val ad = MoPubInterstitial(this, remoteConfig().getString(key))
        interstitial = ad
        ad.interstitialAdListener = object : MoPubInterstitial.InterstitialAdListener {
            // Loading only reports SUCCEED; the caller decides whether to show the ad.
            override fun onInterstitialLoaded(interstitial: MoPubInterstitial) = then(AdStatus.SUCCEED)

            override fun onInterstitialFailed(interstitial: MoPubInterstitial, errorCode: String) = then(AdStatus.FAILED)

            // Dismissal clears the showing flag and runs the queued after-ad action.
            override fun onInterstitialDismissed(interstitial: MoPubInterstitial) {
                interstitialShowing = false
                interstitialPadding()
            }
        }
        ad.load()
    }

    fun showPendingInterstitial() {
        // The showing flag is set only when show() returns true.
        if (interstitial?.show() == true) interstitialShowing = true
    }

    fun isInterstitialShowing() = interstitialShowing

    /** Called when an interstitial is done. */
    open fun interstitialPadding() {
        // Runs the action and then resets it, so a second dismissal runs nothing.
        afterInterstitial.invoke()
        afterInterstitial = {}
    }

    /** Shows an ad of [placement], then runs [then] once it is closed, or at once when none shows. */
    fun showAdThen(placement: Int, then: () -> Unit) {
        // Queues [then] only for a loaded ad; a failure, a premium install or a blocked placement
        // runs it directly.
        displayAd(placement, "then") {
            if (it == AdStatus.SUCCEED) {
                afterInterstitial = then
                showPendingInterstitial()
            } else {
                then()
            }
        }
    }

    fun restart() = restart(0, null)

    /** Starts Home anew with the launch extras [action] and [extraValues], and finishes this one. */
    fun restart(action: Int, extraValues: String?) {
        // Starts a new instance of the same concrete class, passing action and extraValues as
        // launch extras.
        startActivity(Intent(this, javaClass).putExtra("action", action).putExtra("extraValues", extraValues))
        finish()
    }

    @Subscribe
    fun onThemeApplied(event: ThemeAppliedEvent) {
        log("theme applied: ${event.json}")
        // Each ThemeAppliedEvent adds one to the applied-themes counter.
        configurations.addAppliedTheme()
    }

    /**
     * Called when the resume ad is skipped or fails to load.
     */
    open fun onAdNotDisplayedOnResume() {
        log("no ad on resume")
    }

    open fun quitConfig(save: Boolean) {
        log("quit config, save: $save")
    }

    /**
     * onReady runs from onPostCreate, and start runs from every onStart.
     */
    abstract fun onReady()

    abstract fun start()

    abstract fun requestPermission(permissions: Array<out String>, callback: PermissionCallback?)

    abstract fun requestResult(intent: Intent, callback: ResultCallback)
}
