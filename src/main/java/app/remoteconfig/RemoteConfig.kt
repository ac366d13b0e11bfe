/*
 * Wraps Firebase Remote Config behind a lazily created singleton and names the string keys the app
 * reads. The first read of any value triggers getConfig, which sets the fetch interval and the
 * bundled defaults and starts one fetch-and-activate; later reads reuse that same
 * FirebaseRemoteConfig. Plain getters map a key straight to the Firebase typed getters. The
 * context-aware getters first try the key joined by an underscore to the value from
 * SuffixHelper.getSuffix, fall back to the bare key, and return the caller's default when both are
 * empty or the int text does not parse.
 */
package app.remoteconfig

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.ss.berris.impl.SuffixHelper
import com.ss.common.R

/**
 * Holds the single lazily built FirebaseRemoteConfig; callers reach it through getInstance and the
 * getters rather than touching Firebase directly.
 */
class RemoteConfig {

    /**
     * Null until the first getConfig call; after that it is never reset.
     */
    private var config: FirebaseRemoteConfig? = null

    /**
     * Keeps the shared instance and the remote parameter names, so every caller spells a key the
     * same way.
     */
    companion object {
        val hasReceivedRemoteConfig: String = "has_received_remote_config"

        /**
         * Creates the instance on the first call and hands back that same object on every later
         * call.
         */
        fun getInstance(): RemoteConfig {
            if (instance == null) {
                instance = RemoteConfig()
            }
            return instance!!
        }

        /**
         * Each constant is only a key string; the ForContext getters may read it with an
         * underscore and suffix appended before falling back to this bare name.
         */
        val serverWallpaperPrefix = "server_wallpaper_prefix"

        val adEnabledFeedCampaign = "adEnabledFeedCampaign"
        val adEnabledRateUs = "adEnabledRateUs"
        val adEnabledConfigTheme = "adEnabledConfigTheme"
        val alarmIgnoreOnHomeSet = "alarm_ignore_on_home_set"
        val adEnabledOnResume = "adEnabledOnResume"
        val windowAdEnabled2 = "window_ad_enabled2"
        val adEnabledAppOpen2 = "adEnabledAppOpen2"
        val adEnabledResumeArisPage = "adEnabledResumeArisPage"
        val adEnabledApplyTheme = "adEnabledApplyTheme"
        val adEnabledExitBanner2 = "adEnabledExitBanner2"
        val adEnabledAppDrawer2 = "adEnabledAppDrawer2"
        val adEnabledGoPremiumV2 = "adEnabledGoPremium_v2"
        val adEnabledExitInterstitial = "adEnabledExitInterstitial"
        val adGapArisOnResume = "adGapArisOnResume"
        val adGapFeedCampaign = "ad_gap_feed_campaign"
        val adGapApplyTheme = "adGapApplyTheme"
        val adGapOnResume = "adGapOnResume"
        val adGapBanner = "ad_gap_banner"
        val adGapBannerReload = "ad_gap_banner_reload"
        val adReloadMethod = "ad_reload_method"
        val adWindowReload = "ad_window_reload"
        val adWindowMaxVisible2 = "ad_window_max_visible2"
        val adGapWindow2 = "ad_gap_window2"
        val adGapAppDrawer = "adGapAppDrawer"
        val adGapWindowAdfb = "ad_gap_window_adfb"
        val adGapWindowReload2 = "ad_gap_window_reload2"
        val adBannerMaxVisible = "ad_banner_max_visible"
        val adBannerReload = "ad_banner_reload"
        val adGapPreviewCampaign = "ad_gap_preview_campaign"
        val loginForConfig = "login_for_config"
        val hasPaidThemes = "has_paid_themes"
        val adFailToUpdateUrls = "ad_fail_to_update_urls"
        val proConfigurable = "pro_configurable"
        val sThemeCount2apply = "s_theme_count2apply"
        val locationShowSendBtn = "locationShowSendBtn"
        val applyInCpToWatch = "apply_in_cp_to_watch"
        val notificationAdType = "notification_ad_type"
        val adGapGoPremium = "adGapGoPremium"
        val adGapExitInterstitial = "adGapExitInterstitial"
        val displayOriginalPrice = "displayOriginalPrice"
        val goldToPremium = "goldToPremium"
        val displaySetDefaultHomeDialog = "displaySetDefaultHomeDialog"
        val shouldLockWidget = "should_lock_widget"
        val shouldLockConsole = "should_lock_console"
        val goPremiumAfterAdsGap = "go_premium_after_ads_gap"
        val resumeAdFreezeMinute = "resumeAdFreezeMinute"
        val freeTrailMin = "free_trail_min"
        val goPremiumAfterArisPageAd = "goPremiumAfterArisPageAd"
        val alarmSetOnSplash = "alarm_set_on_splash"
        val reloadBannerReError = "reload_banner_re_error"
        val test = "test"
        val itAdHasBaseEcpm = "itAdHasBaseEcpm"
        val adIdRewardInterstitial5 = "adIdRewardInterstitial5"
        val adIdAppDrawer = "adIdAppDrawer"

        val interstitialOnResume = "interstitial_on_resume"
        val interstitialOnResumePro = "interstitial_on_resume_pro"
        val checkThemesTimeMin = "check_themes_time_min"
        val interstitialGoPremium = "interstitial_go_premium"
        val useInterstitial4Reward = "use_interstitial_4_reward"
        val shouldDisplayAdNotEarningPts = "should_display_ad_not_earning_pts"
        val forceDisplayWhenNotReady = "forceDisplayWhenNotReady"
        val alwaysReloadInterstitialAd = "always_reload_interstitial_ad"
        val alwaysReward = "always_reward"
        val alwaysUseSystemNotification = "always_use_system_notification"

        val itManualTimeout = "itManualTimeout"
        val itTimeoutMS = "itTimeoutMS"
        val widgetFreeMethodMax = "widget_free_method_max"
        val wordsInShareLocation = "words_in_share_location"

        val minsToWatchRewardVideo = "minsToWatchRewardVideo"
        val countToLockWidget = "count_to_lock_widget"
        val it_ad_fail_to_update = "it_ad_fail_to_update"
        val hourToDisplayUnlock = "hour_to_display_unlock"
        val isConfigAvailable = "is_config_available"
        val epAutoApply = "ep_auto_apply"
        val applyThemeStrategy = "apply_theme_strategy"


        // Alarm based
        val alarm2BannerMapping = "alarm2_banner_mapping"
        val alarm2ThemeIds = "alarm2_theme_ids"

        // ad ids
        val adIdBanner11 = "adIdBanner11"
        val adIdAppOpen2 = "adIdAppOpen2"
        val adIdWindow5 = "adIdWindow5"
        val adIdOnResume5 = "adIdOnResume5"
        val adIdExitBanner2 = "adIdExitBanner2"
        val adIdRateUs = "adIdRateUs"
        val adIdWallpaperFeed = "adIdWallpaperFeed"
        val adIdGoPremium5 = "adIdGoPremium5"
        val adIdRewardedVideo11 = "adIdRewardedVideo11"

        //banner
        val bannerAdEnabled5 = "banner_ad_enabled5"

        // campaigns
        val campaignThemeIds = "campaign_theme_ids"
        val campaignConfig = "campaign_config"
        val campaignStore = "campaign_store"
        val campaignAppDrawer = "campaign_app_drawer"
        val campaignExit = "campaign_exit"
        val campaignVipFailed2 = "campaign_vip_failed2"
        val campaignRewardFailed = "campaign_reward_failed"
        val usePreviewCampaign = "use_preview_campaign"
        val loginRequiredGoVIP = "loginRequiredGoVIP"
        val gpaaOffset = "gpaa_offset"
        val bRewardFailedCp = "b_reward_failed_cp"

        val pushApplyNow = "push_apply_now"

        val to_many_ads_currencies = "to_many_ads_currencies"
        val shouldDisplayAdOnResume = "shouldDisplayAdOnResume"


        val load_banner_on_f_closed = "load_banner_on_f_closed"
        val maxDisplayDrawer = "maxDisplayDrawer"

        val use_popup_new_theme = "use_popup_new_theme"
        val rewarded_not_enabled = "rewarded_not_enabled"
        val show_ad_on_file_system = "show_ad_on_file_system"
        val show_quit_dialog = "show_quit_dialog"
        val show_p_tutorial_on_start = "show_p_tutorial_on_start"

        val availablePackageJson: String = "available_package_json"
        val shouldClearNewThemeHint = "shouldClearNewThemeHint"

        val displayEarnPointsDialog: String = "displayEarnPointsDialog"
        val displayLastMinuteDiscount: String = "displayLastMinuteDiscount"
        val displayPushHomeSet: String = "displayPushHomeSet"
        val displayCountDown: String = "displayCountDown"
        val alarmEnabledOnInit = "alarm_enabled_on_init"
        val alarmEnabled = "alarm_enabled"
        val alarmGapInHours = "alarm_gap_in_hours"
        val wppAppPkgName = "wppAppPkgName"

        /**
         * Backing field for getInstance; private so the lazy check in getInstance is the only way
         * it gets set.
         */
        private var instance: RemoteConfig? = null
    }

    /**
     * Looks up a per-suffix value before the shared one: with key "alarm_enabled" and a suffix of
     * 2 it reads "alarm_enabled_2", and only if that comes back empty reads "alarm_enabled".
     * Firebase getString returns an empty string for an unknown key, which is what drives the
     * fallback.
     */
    fun getBooleanForContext(context: Context, key: String, defaultValue: Boolean): Boolean {
        val index = SuffixHelper.getSuffix(context)
        var value = getConfig()?.getString(key + "_" + index) ?: ""
        if (value.isEmpty()) {
            value = getConfig()?.getString(key) ?: ""
        }
        // Kotlin toBoolean gives true only for "true" in any letter case and false for any other
        // non-empty text, so a value such as "yes" yields false rather than defaultValue.
        if (value.isNotEmpty()) {
            try {
                return value.toBoolean()
            } catch (e: Exception) {
            }

        }
        return defaultValue
    }

    /**
     * No per-suffix lookup and no caller default; a missing or unparsable value comes back as
     * false from Firebase, and false is also returned if the config is null.
     */
    fun getBoolean(key: String): Boolean {
        return getConfig()?.getBoolean(key) ?: false
    }

    /**
     * Same two-step lookup as getBooleanForContext, but the text is parsed as an Int.
     */
    fun getIntForContext(context: Context, key: String, defaultValue: Int): Int {
        val index = SuffixHelper.getSuffix(context)
        var value = getConfig()?.getString(key + "_" + index) ?: ""
        if (value.isEmpty()) {
            value = getConfig()?.getString(key) ?: ""
        }
        // toInt throws NumberFormatException for text such as "2.5", "abc" or "3000000000" (past
        // Int range); the catch swallows it so defaultValue is returned instead.
        if (value.isNotEmpty()) {
            try {
                return value.toInt()
            } catch (e: Exception) {
            }

        }
        return defaultValue
    }

    /**
     * Reads the value as a Long and narrows it, keeping only the low 32 bits: a stored 4294967297
     * becomes 1. A missing key gives 0.
     */
    fun getInt(key: String): Int {
        return getConfig()?.getLong(key)?.toInt() ?: 0
    }

    /**
     * Returns the raw remote text, or an empty string when the key has no value or the config is
     * null.
     */
    fun getString(key: String): String {
        return getConfig()?.getString(key) ?: ""
    }

    /**
     * Calls getConfig only for its side effect, so the fetch can start early instead of waiting
     * for the first value read.
     */
    fun init() {
        getConfig()
    }

    /**
     * The setup steps run once, on the first call, in this order: fetch settings, then bundled
     * defaults, then fetch-and-activate. None of the returned tasks is awaited, so values read
     * right after the first call come from the defaults or from values activated in an earlier
     * session.
     */
    private fun getConfig(): FirebaseRemoteConfig? {
        if (config == null) {
            config = FirebaseRemoteConfig.getInstance()
            // 60 * 60 is 3600 seconds, so fetches issued less than an hour after the last
            // successful one are answered from the cache instead of the server.
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(60 * 60)
                    .build()
            config?.setConfigSettingsAsync(configSettings)
            //Set the default configuration to have better user experience
            config?.setDefaultsAsync(R.xml.remote_config_defaults)

            //Fetch the config and then activate the config if it is new
            config?.fetchAndActivate()
        }
        return config
    }
}
