// Stand-in for the MoPub ad network (not rebuilt): an interstitial loads at once (it fails
// when no ad unit id is given) and shows a plain placeholder dialog as the ad.
package com.mopub.mobileads

import android.app.Activity
import android.app.AlertDialog

class MoPubInterstitial(private val activity: Activity, private val adUnitId: String) {

    interface InterstitialAdListener {
        fun onInterstitialLoaded(interstitial: MoPubInterstitial)
        fun onInterstitialFailed(interstitial: MoPubInterstitial, errorCode: String)
        fun onInterstitialDismissed(interstitial: MoPubInterstitial)
    }

    var interstitialAdListener: InterstitialAdListener? = null
    var isReady = false
        private set

    fun load() {
        isReady = adUnitId.isNotEmpty()
        // The listener runs inside load() here; MoPub calls it later.
        if (isReady) interstitialAdListener?.onInterstitialLoaded(this)
        else interstitialAdListener?.onInterstitialFailed(this, "MISSING_AD_UNIT_ID")
    }

    fun show(): Boolean {
        if (!isReady) return false
        isReady = false
        AlertDialog.Builder(activity).setTitle("Ad").setMessage(adUnitId)
                .setPositiveButton("Close", null)
                .setOnDismissListener { interstitialAdListener?.onInterstitialDismissed(this) }
                .show()
        return true
    }
}
