/*
 * Holds install-wide state in the "berris" preferences file, which SuffixHelper also writes to:
 * install time, VIP, referrer, campaign origin, purchase attempts and theme check time.
 */
package com.ss.berris.impl

import android.content.Context
import pro.ProChecker

/** The app's stored state. */
class BerrisConfigBridge(context: Context) {

    private val prefs = context.getSharedPreferences("berris", Context.MODE_PRIVATE)

    init {
        // The first construction on an install stamps the time, and later constructions find it
        // set and skip.
        if (installTime() == 0L) prefs.edit().putLong("install_time", System.currentTimeMillis()).apply()
    }

    fun installTime() = prefs.getLong("install_time", 0L)

    fun isVip() = prefs.getBoolean("vip", false)

    fun setVIP(vip: Boolean) = prefs.edit().putBoolean("vip", vip).apply()

    /**
     * True when the VIP flag was set by a code redemption or a login, or when ProChecker reports
     * pro.
     */
    fun isPremium() = isVip() || ProChecker.isPro()

    fun referrer() = prefs.getString("referrer", null)

    fun setReferrer(referrer: String) = prefs.edit().putString("referrer", referrer).apply()

    fun setFromCampaign(fromCampaign: Boolean) = prefs.edit().putBoolean("from_campaign", fromCampaign).apply()

    fun hasPurchaseAttempt() = prefs.getBoolean("purchase_attempt", false)

    /**
     * BillingHelper sets this before each purchase and clears it only when a purchase completes.
     */
    fun setHasPurchaseAttempt(attempt: Boolean) = prefs.edit().putBoolean("purchase_attempt", attempt).apply()

    fun lastThemesCheckTime() = prefs.getLong("themes_check_time", 0L)

    fun updateThemesCheckTime() = prefs.edit().putLong("themes_check_time", System.currentTimeMillis()).apply()

    /** The launch discount lasts a day from install. */
    fun discountEndTime() = installTime() + 24 * 3600000L

    fun markUnlocked() = prefs.edit().putBoolean("unlocked", true).apply()
}
