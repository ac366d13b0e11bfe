/*
 * Drives the launcher's home activity. At creation it wires configuration, analytics and billing,
 * reads the install referrer once, preloads campaign banners and reacts to the launch intent's
 * flag and action extras. Billing readiness triggers a SKU query; its results are cached for later
 * price display, and it then either handles a flagged failed purchase or adopts a signed-in user
 * from a sibling app. EventBus subscribers start config dialogs, interstitials, restarts and
 * logins, while the bridge overrides give the rest of the app premium, unlock, theme, color and
 * campaign dialogs. Two one-shot lambdas defer work to the next resume or to the end of an
 * interstitial, and numeric request codes track permission and activity-result requests.
 */
package com.ss.berris.home

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import billing.BillingHelper
import billing.BillingSetupListener
import billing.FreeMethodDialog
import billing.PremiumDialog
import billing.PurchaseAnalysis
import billing.Skus
import billing.UnlockAnalysis
import billing.UnlockDialog

import com.activeandroid.query.Select
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.slider.AlphaSlider
import com.flask.colorpicker.slider.LightnessSlider
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.console.impl.PermissionCallback
import com.ss.aris.open.console.impl.ResultCallback
import com.ss.aris.open.pipes.MarketingHelper
import com.ss.aris.open.pipes.pri.PRI
import com.ss.arison.events.TextColorEvent
import com.ss.arison.events.ThemeAppliedEvent
import com.ss.arison.multiple.StartConfigEvent
import com.ss.berris.ConfigArgs
import com.ss.berris.IPremiumBridge
import com.ss.berris.InterstitialAdEvent
import com.ss.berris.accounts.AccountHelper
import com.ss.berris.accounts.LoginActivity
import com.ss.berris.ads.AdPlacements
import com.ss.berris.ads.BaseInterstitialHome
import com.ss.berris.analysis.EventLogger
import com.ss.berris.analysis.UbAnalysis
import com.ss.berris.configs.ColorConfig
import com.ss.berris.configs.ColorTemplates
import com.ss.berris.configs.ConfigsActivity
import com.ss.berris.dialogs.LoadingDialog
import com.ss.berris.events.PremiumEvent
import com.ss.berris.impl.BerrisConfigBridge
import com.ss.berris.impl.Flavor
import com.ss.berris.market.Campaign
import com.ss.berris.market.CampaignHelper
import com.ss.berris.saas.LCObject
import com.ss.berris.setup.ConsoleConfigDialog
import com.ss.berris.setup.TextColorConfigDialog
import com.ss.berris.setup.WidgetConfigDialog
import com.ss.berris.status.AdStatus
import com.ss.berris.themes.ResetEvent
import com.ss.berris.themes.Theme2
import com.ss.berris.themes.ThemeStore
import com.ss.berris.themes.ThemesAnalysis
import com.ss.berris.utils.DefaultHomeChecker
import com.ss.berris.utils.Intents
import com.ss.common.Logger
import com.ss.common.WrapImageLoader

import fcm.FcmPayload
import fcm.PushNotificationEvent

import indi.shinado.piping.account.LoginRequestEvent
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.bill.PurchaseItem
import indi.shinado.piping.bill.SkuItem
import indi.shinado.piping.bill.SkusQueryCallback
import indi.shinado.piping.bridge.ICampaignBridge
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.config.RestartEvent
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.ISucceedCallback
import indi.shinado.piping.saas.SaasFactory

import intellije.com.news.ads.NewsAds

import market.MarketUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import pro.ProChecker

import app.remoteconfig.RemoteConfig

import ui.freetheme.FreeThemeDialog

import java.util.Date

import kotlin.math.min

import com.iris.launcher.edex.R

class Home : BaseInterstitialHome(), IConfigBridge, IPremiumBridge, ICampaignBridge {

    lateinit var ubAnalysis: UbAnalysis
    lateinit var campaignHelper: CampaignHelper
    /**
     * Each redeem call creates a new one, so onDestroy only destroys the latest.
     */
    private var accountHelper: AccountHelper? = null

    /**
     * Checked and cleared in onResume, so the ads-removed dialog shows at most once per setting.
     */
    private var adsRemovedPending = false
    /**
     * True when the last launch intent carried a non-zero flag or action; it then stops
     * onAdNotDisplayedOnResume from offering the free theme.
     */
    private var hasLaunchFlag: Boolean = false
    /**
     * Last colors previewed from the template dialog; saveTextColors persists it, and while it is
     * non-null, dismissing the dialog asks whether to apply the colors.
     */
    private var colorConfig: ColorConfig? = null
    // runs once on the next resume
    private var pendingAction: () -> Unit = {}
    /**
     * Failed writes of the VIP flag are retried until the retry count reaches this value; see
     * writePurchaseInfo.
     */
    private val maxPurchaseRetries = 5

    /**
     * Banner URLs already requested, shared across all campaign keys, so each URL is requested at
     * most once per activity instance, even if its load fails.
     */
    private val preloadedBannerUrls = HashSet<String>()
    // runs once after the interstitial is done
    private var pendingResumeAction: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // The bridge is installed first because campaignHelper is built from configBridge() two
        // lines below.
        setConfigBridge(BerrisConfigBridge(this))
        ubAnalysis = UbAnalysis(this)
        campaignHelper = CampaignHelper(this, configBridge())
        super.onCreate(savedInstanceState)

        // Requests campaign banners for the listed remote keys before any campaign is shown.
        preloadCampaignKeys()

        checkReferrer()
        // Billing setup ends in querySkuDetails, which may in turn run checkLoggedInUser.
        setupBilling()

        // The starting intent is handled here; later intents arrive through onNewIntent.
        handleLaunchIntent(intent)

        // Logs the remote value for the plain test key and for the channel-specific key, which is
        // the test key joined to the channel by an underscore.
        val testString = RemoteConfig.test + "_" + Flavor.channel(this)
        log("remote config: test -> ${remoteConfig().getString(RemoteConfig.test)}, $testString -> ${remoteConfig().getString(testString)}")
        if (Flavor.isNewsFlavor()) {
            NewsAds.init(this)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleLaunchIntent(intent)
    }

    private fun handleLaunchIntent(intent: Intent) {
        val flag = intent.getIntExtra("flag", 0)
        val action = intent.getIntExtra("action", 0)
        val themeId = intent.getIntExtra("themeId", 0)
        log("check action: $flag, $action, $themeId")

        // A missing extra reads as 0, so a plain launch leaves this false.
        hasLaunchFlag = flag != 0 || action != 0
        // Branches are tested in order, so an action wins over a flag; a launch with neither extra
        // falls to the last branch and may offer the free theme from home.
        when {
            action == RestartEvent.ACTION_APPLY_THEME -> {
                val json = intent.getStringExtra("extraValues")
                // A missing JSON extra is passed on as an empty string rather than null.
                onThemeApplied(ThemeAppliedEvent(json ?: ""))
            }
            // A non-numeric extra throws, and the catch swallows the error.
            action == RestartEvent.TUTORIAL -> try {
                intent.getStringExtra("extraValues")?.toInt()
            } catch (e: Exception) {
            }
            flag == FcmPayload.FLAG_UNLOCK -> showUnlockDialog()
            flag == FcmPayload.FLAG_THEMES_3 -> displayThemes("push3")
            flag == FcmPayload.FLAG_THEMES_7 -> displayThemes("push7")
            flag == FcmPayload.FLAG_FREE_THEME -> {
                // A free-theme push without a themeId shows nothing.
                if (themeId != 0) {
                    tryDisplayFreeTheme("push")
                }
            }
            else -> tryDisplayFreeTheme("home")
        }
    }

    // Takes over a user logged in through another installed Aris app, preferring VIP, then premium
    private fun checkLoggedInUser() {
        log("checking logged in user")
        val userManager = UserManager(this)
        val user = userManager.user
        // If this app already has a signed-in user, there is nothing to adopt.
        if (user != null) return

        val apps = queryArisApps()
        var userInfo: UserInfo? = null
        var totalUser = 0
        if (apps != null) {
            log("themes: ${apps.size}")
            for (info in apps) {
                val packageName = info.activityInfo.packageName
                // Skips this app itself, since its own user was checked above.
                if (packageName == null || packageName == this.packageName) continue
                // Every other matching app is counted, with or without a user; the count decides
                // between the Null and First logging below.
                totalUser++
                val manager = UserManager(this, packageName)
                val another = manager.user
                log("query user-> $packageName, ${another?.nickName ?: "nil"}")
                if (another != null) {
                    log("another user: ${another.packageName}: ${another.isPremium}, ${another.isVIPPremium}")
                    // A VIP user ends the search, a premium user replaces any earlier pick, and a
                    // plain user is kept only if nothing was picked yet. Apps ordered plain,
                    // premium, VIP end with the VIP user; apps ordered premium, plain keep the
                    // premium user.
                    if (another.isVIPPremium) {
                        userInfo = another
                        break
                    } else if (another.isPremium) {
                        userInfo = another
                    } else if (userInfo == null) {
                        userInfo = another
                    }
                }
            }
        } else {
            log("get null from themes")
        }

        if (userInfo != null) {
            // The chosen user is logged in here and VIP status is copied into local config; a
            // welcome or promotion dialog follows, chosen by the user's tier.
            userManager.login(userInfo)
            if (userInfo.isVIPPremium) {
                configBridge().setVIP(true)
            }
            EventBus.getDefault().post(PremiumEvent(true))
            EventLogger.logValue(this, "LogInAris2", if (userInfo.isVIPPremium) "VIP" else if (userInfo.isPremium) "Premium" else "Nothing")
            showWelcomeDialog(userInfo)
        } else if (totalUser != 0) {
            EventLogger.logValue(this, "LogInAris2", "Null")
            // When other apps exist but none has a user, the login promotion is shown only the
            // first time.
            if (configurations.isFirstTimeUsing("log_in_aris_not_logged_in")) {
                showPromotionDialog(null, R.string.welcome_back_not_logged_in)
            }
        } else {
            EventLogger.logValue(this, "LogInAris2", "First")
        }
    }

    @Subscribe
    fun onPushNotificationEvent(pushNotificationEvent: PushNotificationEvent) {

    }

    private fun setupBilling() {
        setBillingHelper(BillingHelper(this))
        // Readiness and completion both trigger the SKU query, whether setup succeeded or not, so
        // the query can run more than once.
        billingHelper().setup(this, object : BillingSetupListener {
            override fun onReady() {
                querySkuDetails()
            }

            override fun onFinished(isSuccess: Boolean) {
                querySkuDetails()
            }
        })
    }

    @Subscribe
    fun onResetEvent(t: ResetEvent) {
        restart()
    }

    @Subscribe
    fun onRestartEvent(event: RestartEvent) {
        Logger.d(logTag(), "onRestartEvent: ${isInterstitialShowing()}")
        // A restart that arrives while an interstitial is showing waits for interstitialPadding; a
        // second event before then replaces the first.
        if (isInterstitialShowing()) {
            pendingResumeAction = {
                restart(event.action, event.extraValues)
            }
        } else {
            restart(event.action, event.extraValues)
        }
    }

    @Subscribe
    fun onStartConfig(event: StartConfigEvent) {
        val type = event.type()
        if (type == StartConfigEvent.TYPE_CONSOLE) {
            val configDialog = ConsoleConfigDialog(this, false)
            // Any completion of the console dialog blocks the next config ad, whatever the
            // callback arguments are.
            configDialog.launch(false) { item, status, isChanged ->
                blockAdForThisTime(AdPlacements.CONFIG, "config")
            }
        } else if (type == StartConfigEvent.TYPE_WIDGET) {
            val widgetConfig = WidgetConfigDialog(this, false)
            widgetConfig.display(false)
        } else if (type == StartConfigEvent.TYPE_TEXT_COLOR) {
            TextColorConfigDialog(this, themeTextColor).open(false) { blockAdForThisTime(AdPlacements.CONFIG, "config") }
        } else if (type == StartConfigEvent.TYPE_SETTINGS) {
            // Set before the settings activity starts, so returning to home does not trigger the
            // resume ad.
            setShouldBlockAdDisplayOnResume(true)
            val bundle = ConfigArgs().toBundle(this)
            ConfigsActivity.start(this, bundle)
        }
    }

    @Subscribe
    fun onStartInterstitialAd(event: InterstitialAdEvent) {
        showInterstitialAd(event.placement(), "EPEvent_" + event.tag(), event.show())
    }

    private fun showInterstitialAd(placement: Int, tagRequest: String, show: Boolean) {

        // Each status is logged under the request tag. SUCCEED shows the ad only when asked, then
        // runs interstitialPadding, which also releases a deferred restart; every status other
        // than NOT_AVAILABLE falls back to the go-premium campaign.
        displayAd(placement, tagRequest) { status ->
            PurchaseAnalysis.logUserEvent(this, tagRequest, "ad_" + status)
            if (status == AdStatus.SUCCEED) {
                if (show) {
                    showPendingInterstitial()
                }
                interstitialPadding()
            } else if (status !== AdStatus.NOT_AVAILABLE) {
                campaignHelper.showCampaign(RemoteConfig.interstitialGoPremium, "go_premium")
            }
        }
    }

    @Subscribe
    fun onUserLoginRequestEvent(event: LoginRequestEvent) {
        LoginActivity.start(this)
    }

    private fun checkReferrer() {
        // Guarded by isFirstTimeUsing with a fixed key, so this block runs only when that check
        // reports a first use.
        if (configurations.isFirstTimeUsing("check_referrer")) {
            configurations.set("new_user_282", true)

            val referrerClient = InstallReferrerClient.newBuilder(this).build()
            if (!referrerClient.isReady()) {
                referrerClient.startConnection(object : InstallReferrerStateListener {
                    @SuppressLint("SwitchIntDef")
                    override fun onInstallReferrerSetupFinished(responseCode: Int) {

                        if (responseCode != InstallReferrerClient.InstallReferrerResponse.OK) {
                            EventLogger.log(this@Home, "installed_f_unknow")
                        } else {
                            val response = referrerClient.installReferrer
                            val referrer = response.installReferrer
                            Log.d("Abskwjejx", "referrer: " + referrer)
                            var mark = false
                            // The raw referrer is stored first; decryptReferrer below overwrites
                            // it for an encrypted one.
                            configBridge().setReferrer(referrer)
                            // Each marker is tested on its own, so one referrer can log several
                            // events; mark records whether any of them matched.
                            if (referrer.startsWith("original")) {
                                EventLogger.log(this@Home, "installed_f_themes")
                                mark = true
                            }
                            if (referrer.contains("adsplayload")) {
                                configBridge().setFromCampaign(true)
                                EventLogger.log(this@Home, "installed_f_campaign")
                                mark = true
                            }

                            if (referrer.contains("invitation_code")) {
                                EventLogger.log(this@Home, "installed_f_invitation")
                                mark = true
                            }

                            if (referrer.startsWith("encrypted")) {
                                EventLogger.log(this@Home, "installed_f_encrypted")
                                decryptReferrer(referrer)
                                mark = true
                            }
                            if (!mark) {
                                // An unmatched referrer is logged by at most its first ten
                                // characters; min keeps substring in range, so a 4-character
                                // referrer logs all 4.
                                val sub = referrer.substring(0, min(referrer.length, 10))
                                EventLogger.log(this@Home, "installed_f_$sub")
                            }
                        }
                    }

                    override fun onInstallReferrerServiceDisconnected() {
                        log("disconnected")
                    }

                })
            }
        }
    }

    private fun decryptReferrer(original: String) {
        // Removes every occurrence of the prefix text before decrypting.
        val referrerBase64 = original.replace("encrypted=", "")
        val decrypted = MarketingHelper.decrypt(referrerBase64)
        log("referrer decryption -> $decrypted")
        // A parsed payload stores its id in a pipe URI; one that cannot be parsed stores a fixed
        // NULL marker.
        val pri = PRI.parse(decrypted)
        if (pri != null) {
            configBridge().setReferrer("pipe://id=" + pri.id)
        } else {
            configBridge().setReferrer("pipe://NULL")
        }
    }

    private fun querySkuDetails() {
        val skus = listOf(Skus.vip, Skus.vipDiscount)
        billingHelper().query(skus, Skus.type, object : SkusQueryCallback {
            override fun onSkuDetailsResponse(result: List<SkuItem>?) {
                if (result != null) {
                    // Cached by SKU id for showPromotionDialog, which reads both prices from here;
                    // a null result leaves any earlier cache as it was.
                    for (item in result) {
                        skuItems().put(item.sku, item)
                    }
                }

                // A purchase attempt flagged earlier and not yet confirmed as premium leads to
                // login when a user is signed in, or to a failure dialog otherwise. The flag is
                // cleared in either case, so this runs once per attempt.
                if (configBridge().hasPurchaseAttempt()) {
                    if (!configBridge().isPremium()) {
                        val user = UserManager(this@Home).user
                        if (user != null) {
                            LoginActivity.start(this@Home)
                            PurchaseAnalysis.logEvent(this@Home, "attempt1")
                        } else {
                            PurchaseAnalysis.logEvent(this@Home, "attempt2")
                            AlertDialog.Builder(this@Home)
                                    .setTitle(R.string.purchase_failed)
                                    .setMessage(R.string.has_purchase_attempt)
                                    .setPositiveButton(R.string.ok) { di, _ ->
                                        if (!Flavor.useWebSupport()) {
                                            Intents.sendEmail(this@Home, "support@mail.example", "Purchase Has Failed(code 109)", "")
                                        } else {
                                            Intents.openUrl(this@Home, "https://link.example/a")
                                        }
                                        di.dismiss()
                                    }
                                    .show()
                        }
                    }
                    configBridge().setHasPurchaseAttempt(false)
                } else {
                    // User adoption runs only after the SKU cache is filled, so the promotion
                    // dialog it may open can show prices.
                    if (!Flavor.isNewsFlavor()) {
                        checkLoggedInUser()
                    }
                }
            }
        })
    }

    override fun isVip(): Boolean {
        return configBridge().isVip()
    }

    override fun isPremium(): Boolean {
        return configBridge().isPremium()
    }

    override fun showPremium(fromPush: Boolean, name: String, then: (IPremiumBridge.Status) -> Unit) {
        ubAnalysis.log("GoPremium" + name)
        // Marks a purchase dialog as showing before opening it; the dismiss status is passed
        // straight to then.
        setPurchaseDialogShowing(true)
        PremiumDialog.open(this, name) { status ->
            log("premium dialog dismissed -> $status")
            then.invoke(status)
        }
    }

    fun onPurchaseComplete(user: UserInfo, item: PurchaseItem) {
        val uId = user.packageName

        // An order id that fails MarketUtils validation grants nothing and offers to mail support.
        if (!MarketUtils.isValidOrderId(item.orderId)) {
            PurchaseAnalysis.logUserEvent(this, uId, "invalidOrderId")
            AlertDialog.Builder(this)
                    .setTitle(R.string.invalid_id)
                    .setMessage(R.string.failed_to_purchase_invalid_id)
                    .setPositiveButton(R.string.send_email) { di, _ ->
                        val sender = Intent(Intent.ACTION_SENDTO)
                        sender.type = "text/plain"
                        sender.putExtra(Intent.EXTRA_TEXT, "")
                        sender.putExtra(Intent.EXTRA_TITLE, "Aris Premium Invalid Order Id")
                        sender.data = Uri.parse("mailto:support@mail.example")
                        sender.putExtra(Intent.EXTRA_SUBJECT, "")
                        startActivity(Intent.createChooser(sender, getString(R.string.send_email)))
                        di.dismiss()
                    }
                    .show()
        } else {
            // A valid order grants VIP locally first, then records the purchase with status 1 and
            // writes the VIP flag to the user record.
            configBridge().setVIP(true)
            EventBus.getDefault().post(PremiumEvent(true))
            uploadPurchase(item, 1, user)
            writePurchaseInfo(item, user)
        }
    }

    private fun preloadCampaigns(key: String) {
        for (campaign in Campaign.list(this, key)) {
            // Only http and https banners are preloaded; other values are skipped.
            if (!(campaign.banner.startsWith("https://") || campaign.banner.startsWith("http://"))) {
                continue
            }

            // The URL is recorded before the load starts, so later calls do not retry a failed
            // load.
            if (preloadedBannerUrls.contains(campaign.banner)) continue
            preloadedBannerUrls.add(campaign.banner)
            log("preloading: $key -> ${campaign.banner}")
            WrapImageLoader.getInstance().loadImage(campaign.banner, object : WrapImageLoader.OnImageLoadCallback {
                override fun onImageLoaded(bitmap: Bitmap?) {
                    log("preloaded: ${campaign.banner}")
                }

                override fun onFailed() {

                }

            })
        }
    }

    private fun preloadCampaignKeys() {
        preloadCampaigns(RemoteConfig.campaignConfig)
        preloadCampaigns(RemoteConfig.campaignExit)
        preloadCampaigns(RemoteConfig.interstitialGoPremium)
        preloadCampaigns(RemoteConfig.campaignStore)
        preloadCampaigns(RemoteConfig.campaignRewardFailed)
    }

    private fun preloadThemes() {
        val time = configBridge().lastThemesCheckTime()

        // Minutes since the last check, compared with the remote minimum. A check 20 minutes ago
        // with a minimum of 30 skips the fetch; a stored time of 0 gives a value in the millions
        // of minutes.
        val mins = (System.currentTimeMillis() - time) / 60000

        val min = remoteConfig().getInt(RemoteConfig.checkThemesTimeMin)
        log("preload: $mins, $min")
        if (mins < min) {
            log("do not preload themes")
            return
        }

        val thisTime = System.currentTimeMillis()
        // The newest stored theme updated before now sets the lower bound for the server query;
        // with no stored themes the bound is the epoch.
        val themes = Select().from(Theme2::class.java).where("lastUpdateTime < ?", thisTime).orderBy("lastUpdateTime DESC").execute<Theme2>()
        val storedUpdateTime = if (themes.isEmpty()) 0L else themes[0].lastUpdateTime()
        val lastUpdateTime = Date(storedUpdateTime)
        log("preload themes: $lastUpdateTime")
        ThemesAnalysis.onFetch(this, "home")
        SaasFactory.getThemes(this)
                .greaterThan("updatedAt", lastUpdateTime)
                .orderByDescending("updatedAt")
                .find(object : IFoundCallback {
                    override fun found(found: List<ISObject>?) {
                        // The check time advances on any response, an empty one included, but not
                        // on failure.
                        configBridge().updateThemesCheckTime()

                        if (found == null || found.isEmpty()) {
                            log("found zero")
                            return
                        }
                        log("found ${found.size}")
                        var theme: Theme2? = null
                        var ids = ""
                        for (item in found) {
                            val fetched = Theme2(item)
                            log("found: ${fetched.themeId()}, ${fetched.updatedAt()}")
                            // theme ends up as the first result, the newest by updatedAt, whether
                            // or not it is new.
                            if (theme == null) {
                                theme = fetched
                            }
                            // Only themes reported as new are saved and appended to ids as "id;"
                            // entries.
                            if (!fetched.isNew()) continue
                            fetched.persist()
                            ids += "${fetched.themeId()};"
                        }
                        log("has new themes")
                        // New ids are recorded only when some themes were already stored locally,
                        // so the first full fetch marks nothing as new.
                        if (themes.size != 0) {
                            configurations.addNewThemes(ids)
                        }
                        if (theme != null) {
                            configurations.setHasNewThemes(theme.updatedAt())
                        }
                    }

                    override fun onFailed() {
                    }

                })
    }

    private fun applyColorConfig(config: ColorConfig) {
        // Previews the colors by posting base, theme and pipe events; nothing is persisted until
        // saveTextColors.
        colorConfig = config
        EventBus.getDefault().post(TextColorEvent(ITextureAris.ColorType.BASE, config.baseColor))
        EventBus.getDefault().post(TextColorEvent(ITextureAris.ColorType.THEME, config.themeColor))
        EventBus.getDefault().post(TextColorEvent(ITextureAris.ColorType.PIPE, config.pipeColor))
    }

    private fun reportAppliedThemesCount() {
        val flag = "report_applied_themes_count"
        var last = configurations.getCampaignLastDisplayTime(flag)
        // On the first call the timer starts now, so the first count is logged about an hour
        // later.
        if (last == 0L) {
            last = System.currentTimeMillis()
            configurations.updateCampaignLastDisplayTime(flag)
        }

        // After that, the count is logged at most once an hour: a report 40 minutes ago returns
        // here, while at 61 minutes the count is logged and the timer reset.
        if (System.currentTimeMillis() - last < 1000 * 60 * 60) return

        configurations.updateCampaignLastDisplayTime(flag)
        val channel = Flavor.channelCode()
        EventLogger.log(this, "APCount_" + channel + "_" + configurations.getAppliedThemesCount())
    }

    private fun publishTextColors() {
        // Re-posts the stored colors, with resource defaults as fallbacks, which undoes an unsaved
        // preview.
        EventBus.getDefault().post(TextColorEvent(ITextureAris.ColorType.BASE, configurations.getTextColor(resources.getInteger(R.integer.color_base))))
        EventBus.getDefault().post(TextColorEvent(ITextureAris.ColorType.THEME, configurations.getTextColor(resources.getInteger(R.integer.color_theme))))
        EventBus.getDefault().post(TextColorEvent(ITextureAris.ColorType.PIPE, configurations.getTextColor(resources.getInteger(R.integer.color_pipe))))
    }

    private fun saveTextColors() {
        // Returns without saving or blocking an ad when no color was previewed.
        val config = colorConfig ?: return

        blockAdForThisTime(AdPlacements.COLOR, "color")
        configurations.setTextColor(ITextureAris.ColorType.BASE, config.baseColor)
        configurations.setTextColor(ITextureAris.ColorType.THEME, config.themeColor)
        configurations.setTextColor(ITextureAris.ColorType.PIPE, config.pipeColor)
    }

    override fun selectColorTemplate(from: String) {
        EventLogger.log(this, "CT_${from}_show")
        val dialog = Dialog(this, R.style.MGDialog_Translucent)
        dialog.setContentView(R.layout.dialog_select_color_template)
        // If the dialog cannot be shown, the method returns before any view is looked up.
        try {
            dialog.show()
        } catch (e: Exception) {
            return
        }

        val recyclerView = dialog.findViewById<RecyclerView>(R.id.colorRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val configs = ColorTemplates.templates()
        recyclerView.adapter = ColorTemplateAdapter(configs, R.layout.layout_item_color, configs)
        // Tapping a template previews it at once.
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                EventLogger.log(this@Home, "CT_${from}_prv_rv")
                applyColorConfig(configs[position])
            }

        })

        val picker = dialog.findViewById<ColorPickerView>(R.id.colorPicker)
        picker.setLightnessSlider(dialog.findViewById<LightnessSlider>(R.id.lightness_slider))
        picker.setAlphaSlider(dialog.findViewById<AlphaSlider>(R.id.alpha_slider))
        picker.addOnColorChangedListener { color ->
            EventLogger.log(this@Home, "CT_${from}_prv_picker")
            // A picked color fills all four fields of the config.
            applyColorConfig(ColorConfig(color, color, color, color))
        }

        dialog.findViewById<View>(R.id.btn_done).setOnClickListener {
            // The dismiss listener is cleared first, so confirming with Done skips the apply
            // prompt below.
            dialog.setOnDismissListener { }
            EventLogger.log(this@Home, "CT_${from}_select")
            saveTextColors()
            dialog.dismiss()
        }
        // Any other dismissal asks whether to keep a previewed config: yes saves it, while no or
        // cancel restore the stored colors and block the next color ad.
        dialog.setOnDismissListener {
            if (colorConfig != null) {
                EventLogger.log(this@Home, "CT_${from}_dismiss0")
                AlertDialog.Builder(this@Home, R.style.Theme_AppCompat_Dialog_Alert)
                        .setTitle(R.string.apply_color)
                        .setMessage(R.string.apply_color_content)
                        .setPositiveButton(R.string.yes) { _, _ ->
                            saveTextColors()
                        }.setNegativeButton(R.string.no) { _, _ ->
                            blockAdForThisTime(AdPlacements.COLOR, "apply theme")
                            publishTextColors()
                        }.setOnCancelListener {
                            blockAdForThisTime(AdPlacements.COLOR, "apply theme")
                            publishTextColors()
                        }
                        .show()
            } else {
                EventLogger.log(this@Home, "CT_${from}_dismiss1")
            }
        }
    }

    private fun checkFreeMethodOrDefault(name: String, then: (IConfigBridge.Status) -> Unit) {
        // Remote flags are checked in order, so the set-default dialog takes precedence over the
        // earn-points dialog.
        if (remoteConfig().getBoolean(RemoteConfig.displaySetDefaultHomeDialog)) {
            // A state of 1 only logs; any other state shows the set-default dialog.
            if (DefaultHomeChecker(this).state() == 1) {
                PurchaseAnalysis.logUserEvent(this, name, "already_set_default")
            } else {
                FreeMethodDialog(this, name, FreeMethodDialog.TYPE_SET_DEFAULT).show()
            }
        } else if (remoteConfig().getBoolean(RemoteConfig.displayEarnPointsDialog)) {
            val max = remoteConfig().getInt(RemoteConfig.widgetFreeMethodMax)
            // Earn-points is offered while its display count is below the remote maximum; a
            // maximum of 3 with 3 displays reports NONE.
            val cur = configurations.getCampaignDisplayTimes("int_free_method")

            log("display free method: $cur, $max")
            if (cur < max) {
                showFreeMethodDialog(name, then)
                configurations.updateCampaignLastDisplayTime("int_free_method")
            } else {
                then.invoke(IConfigBridge.Status.NONE)
            }
        } else {
            then.invoke(IConfigBridge.Status.NONE)
        }
    }

    override fun watchAdToUnlock(from: String, preview: String, isWidget: Boolean, then: (IConfigBridge.Status) -> Unit) {
        UnlockDialog(this, from, preview, isWidget).display {
            log("watchAd -> $it")
            // A NONE result from the unlock dialog leads to an ad. A successful ad is shown and
            // reported as APPLIED, any other ad status as NONE; other dialog results pass through
            // unchanged.
            if (it == IConfigBridge.Status.NONE) {
                displayAd(AdPlacements.CONFIG, "watchAd") {
                    log("watchAd displayAd -> $it")
                    UnlockAnalysis.log(this, "f_${from}_ad_$it")
                    if (it === AdStatus.SUCCEED) {
                        showPendingInterstitial()
                        then.invoke(IConfigBridge.Status.APPLIED)
                    } else {
                        then.invoke(IConfigBridge.Status.NONE)
                    }
                }
            } else {
                then.invoke(it)
            }
        }
    }

    override fun redeem(code: String) {
        accountHelper = AccountHelper(this)
        accountHelper!!.redeem(code)
    }

    override fun store() {
        ThemeStore.open(this, packageName)
    }

    // Shows the free theme dialog once per alarm gap since install, or always when coming from a push
    private fun tryDisplayFreeTheme(from: String) {
        // Converts the remote hour count to milliseconds.
        val gap = RemoteConfig().getInt(RemoteConfig.alarmGapInHours) * 3600000L
        val installTime = configBridge().installTime()
        // cur counts whole gaps since install, or is -1 when no install time is stored. A 24-hour
        // gap and an install 50 hours ago give 2, so the dialog shows once under key
        // display_free_theme2.
        val cur = if (installTime == 0L) -1 else ((System.currentTimeMillis() - installTime) / gap).toInt()

        log("tryDisplayFreeTheme -> $cur")
        // A push always shows the dialog; otherwise cur must be non-negative and that window's key
        // still unused.
        if (from == "push" || cur >= 0 && configurations.isFirstTimeUsing("display_free_theme" + cur)) {
            FreeThemeDialog(this, from).show()
        }
    }

    override fun displayCampaign(parent: ViewGroup, key: String, from: String, onSucceed: () -> Unit, onFailed: () -> Unit, onClicked: () -> Unit) {
        campaignHelper.display(this, key, parent, CampaignHelper.defaultStyle, from, onSucceed, onFailed, onClicked)
    }

    override fun displayThemes(from: String) {
        UnlockAnalysis.log(this, from + "_display")
        val dialog = ThemesDialog(this, from)
        // Cancelling the themes dialog blocks the next exit ad.
        dialog.setOnCancelListener {
            blockAdForThisTime(AdPlacements.EXIT, "themes")
        }
        dialog.show()
    }

    override fun displayThemes(from: String, view: View, then: () -> Unit) {
        (view as? RecyclerView)?.let {
            CampaignHelper(this, configBridge(), null).displayThemes(it, from, false, ThemesDisplayCallback(then))
        }
    }

    private fun showWelcomeDialog(user: UserInfo) {
        // VIP users get the welcome-back dialog; premium and plain users get the promotion dialog
        // with different messages.
        if (user.isVIPPremium) {
            showWelcomeBackDialog(R.string.welcome_back_vip)
        } else if (user.isPremium) {
            showPromotionDialog(user, R.string.promotion_go_premium_msg_discount)
        } else {
            showPromotionDialog(user, R.string.welcome_back_nill)
        }
    }

    private fun showPromotionDialog(user: UserInfo?, msg: Int) {
        val uId = user?.packageName ?: "Null"
        PurchaseAnalysis.logUserEvent(this, uId, "show")
        val vip = skuItems()[Skus.vip]
        val vipDiscount = skuItems()[Skus.vipDiscount]
        // Both SKUs must already be cached by querySkuDetails; otherwise nothing is shown.
        if (vipDiscount == null || vip == null) {
            log("try display welcome dialog but sku is null")
            return
        }
        val dialog = Dialog(this, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_promotion_vip)
        dialog.show()
        // The message resource is formatted with the full and the discounted VIP price and
        // rendered as HTML.
        dialog.findViewById<TextView>(R.id.purchase_msg_promotion)?.setText(Html.fromHtml(getString(msg, vip.price, vipDiscount.price)))
        // A known user gets the discounted VIP button; without one, only the login button is
        // shown.
        if (user != null) {
            dialog.findViewById<View>(R.id.btn_login)?.visibility = View.GONE
            val btnVip = dialog.findViewById<View>(R.id.btn_go_vip)
            btnVip?.visibility = View.VISIBLE
            btnVip?.setOnClickListener(BuyVipClickListener(this, uId, vipDiscount, dialog, user))
        } else {
            dialog.findViewById<TextView>(R.id.purchase_title_promotion).setText(R.string.login)
            val btnLogin = dialog.findViewById<View>(R.id.btn_login)
            dialog.findViewById<View>(R.id.btn_go_vip)?.visibility = View.GONE
            btnLogin?.visibility = View.VISIBLE
            btnLogin?.setOnClickListener {
                PurchaseAnalysis.logUserEvent(this@Home, uId, "login")
                LoginActivity.start(this@Home)
                dialog.dismiss()
            }
        }
    }

    private fun showWelcomeBackDialog(msg: Int) {
        val dialog = Dialog(this, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_welcome_back)
        dialog.show()

        dialog.findViewById<TextView>(R.id.purchase_msg_promotion).setText(msg)
        dialog.findViewById<View>(R.id.btn_dismiss).setOnClickListener(DismissClickListener(dialog))
    }

    private fun queryArisApps(): List<ResolveInfo>? {
        // Finds activities that answer a custom start action in the default category; the result
        // includes this app, which the caller skips.
        val mainIntent = Intent("com.ss.aris.start")
        mainIntent.addCategory(Intent.CATEGORY_DEFAULT)
        return packageManager.queryIntentActivities(mainIntent, 0)
    }

    override fun showFreeMethodDialog(name: String, then: (IConfigBridge.Status) -> Unit) {
        val dialog = FreeMethodDialog(this, name, FreeMethodDialog.TYPE_EARN_POINTS)
        dialog.setCallback {
            // Choosing to earn points defers then to the next onResume through pendingAction; any
            // other choice reports NONE at once.
            if (it === IConfigBridge.Status.GO_EARN_POINTS) {
                pendingAction = {
                    then.invoke(it)
                }
            } else {
                then.invoke(IConfigBridge.Status.NONE)
            }
        }
        dialog.show()
    }

    override fun onAdNotDisplayedOnResume() {
        super.onAdNotDisplayedOnResume()
        // The resume interstitial is tried only when remote config allows it and no block is set;
        // pro users use a separate key.
        if (remoteConfig().getBoolean(RemoteConfig.shouldDisplayAdOnResume)) {
            log("adNotDisplayedOnResume but shouldBlockAdOnResume=${shouldBlockAdOnResume()}")
            if (!shouldBlockAdOnResume()) {
                try {
                    val displayed = campaignHelper.displayInterstitial(if (ProChecker.isPro()) RemoteConfig.interstitialOnResumePro else RemoteConfig.interstitialOnResume, "resume") {
                        // Inside the campaign callback, once ever, the premium dialog is offered
                        // if the discount ends within 1 to 30 whole minutes: 12.5 minutes left
                        // gives 12 and shows it, while an ended discount gives 0 or less.
                        if (remoteConfig().getBoolean(RemoteConfig.displayLastMinuteDiscount) && configurations.isFirstTimeUsing("lastMinuteDiscount")) {
                            val end = configBridge().discountEndTime()
                            val min = (end - System.currentTimeMillis()) / (1000 * 60)
                            if (min in 1..30) {
                                showPremiumDialog(false, "lastMinute")
                            }
                        }
                    }
                    log("try display ad on resume -> $displayed")
                    // A displayed campaign ends the method, so the free theme is not offered on
                    // the same resume.
                    if (displayed) {
                        return
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        log("has flag? -> $hasLaunchFlag")

        // A launch carrying a flag or action already chose what to show, so the free theme is
        // skipped.
        if (!hasLaunchFlag) {
            tryDisplayFreeTheme("resume")
        }
    }

    private fun showPremiumDialog(fromPush: Boolean, ad: String) {
        showPremium(fromPush, ad) { }
    }

    private fun showUnlockDialog() {
        setPurchaseDialogShowing(true)
        // Marks the app unlocked whatever status the dialog returns.
        UnlockDialog(this, "unlock").display {
            configBridge().markUnlocked()
        }
    }

    override fun rateUs(then: (Boolean) -> Unit) {
        val rate = Dialog(this, R.style.MGDialog)
        rate.setContentView(R.layout.dialog_rate_to)
        rate.show()
        rate.findViewById<View>(R.id.btn_ok).setOnClickListener {
            // Clearing the dismiss listener keeps RateDismissListener from running when OK
            // dismisses the dialog.
            rate.setOnDismissListener { }

            Intents.openUrl(this, MarketUtils.appUrl(this, packageName))
            rate.dismiss()

            // then(true) is called only once the RATE ad step completes.
            showAdThen(AdPlacements.RATE) {
                then(true)
            }
        }
        rate.findViewById<View>(R.id.btn_dismiss).setOnClickListener(RateDismissClickListener(rate))

        rate.setOnDismissListener(RateDismissListener(then))
    }

    private fun writePurchaseInfo(item: PurchaseItem, user: UserInfo, retry: Int = 0) {
        var loadingDialog: Dialog? = null
        // Nothing is written for the basic SKU.
        if (item.skuId != Skus.basic) {
            loadingDialog = LoadingDialog.create(this, getString(R.string.loading), getString(R.string.writing_purchase_information))
        }

        if (item.skuId != Skus.basic) {
            val userRecord = LCObject()
            userRecord.name = "Users"
            userRecord.objectId = user.id
            userRecord.put("isVIP", true)
            // Sets isVIP on the Users record whose id is the user's id.
            userRecord.save(object : ISucceedCallback {
                override fun onFail(respond: String) {
                    log("update purchase failed")
                    loadingDialog?.dismiss()
                    // On failure, retries with a higher count until showPurchaseErrorDialog sees
                    // the limit. With a limit of 5, attempts with retry 0 to 4 retry and the
                    // attempt at retry 5 shows the error dialog, six attempts in all; the toast
                    // shows the failed attempt's count.
                    if (!showPurchaseErrorDialog(user.packageName, retry)) {
                        writePurchaseInfo(item, user, retry + 1)
                        Toast.makeText(this@Home, getString(R.string.retry_on_failure_to_write_purchase_info, retry), Toast.LENGTH_LONG).show()
                    }
                }

                override fun onSucceed(respond: String) {
                    loadingDialog?.dismiss()
                    displayVipDialog(user.packageName)
                }
            })
        }
    }

    private fun displayVipDialog(uId: String) {
        PurchaseAnalysis.logUserEvent(this, uId, "displayVIPDialog")
        val vip = Dialog(this, R.style.MGDialog)
        vip.setContentView(R.layout.dialog_became_vip)
        vip.show()
        vip.findViewById<View>(R.id.btn_more)?.setOnClickListener {
            ThemeStore.open(this@Home, packageName)
            vip.dismiss()
        }
    }

    private fun showPurchaseErrorDialog(packageName: String, retry: Int): Boolean {
        // Returns true when it showed the final error dialog, which tells the caller to stop
        // retrying.
        if (retry >= maxPurchaseRetries) {
            PurchaseAnalysis.logUserEvent(this, packageName, "purchaseVIPMaxRetry")
            AlertDialog.Builder(this)
                    .setTitle(R.string.failed)
                    .setMessage(R.string.failed_to_write_purchase_info)
                    .setPositiveButton(R.string.send_email) { di, _ ->
                        val sender = Intent(Intent.ACTION_SENDTO)
                        sender.type = "text/plain"
                        sender.putExtra(Intent.EXTRA_TEXT, "")
                        sender.putExtra(Intent.EXTRA_TITLE, "Aris Premium Error in purchasing VIP")
                        sender.data = Uri.parse("mailto:support@mail.example")
                        sender.putExtra(Intent.EXTRA_SUBJECT, "")

                        startActivity(Intent.createChooser(sender, getString(R.string.send_email)))
                        di.dismiss()
                    }
                    .show()
            return true
        }
        return false
    }

    private fun uploadPurchase(item: PurchaseItem, status: Int, user: UserInfo, then: (Boolean) -> Unit = {}) {
        val purchase = LCObject()
        purchase.name = "Purchases"
        // A missing user id or referrer is stored as an empty string; status goes to the states
        // field.
        purchase.put("uId", user.id ?: "")
        purchase.put("sku", item.skuId)
        purchase.put("price", item.price)
        purchase.put("states", status)
        purchase.put("version", Flavor.versionCode())
        purchase.put("packageName", packageName)
        purchase.put("orderId", item.orderId)
        purchase.put("original", configBridge().referrer() ?: "")
        log("update purchase: ${user.id}, ${item.skuId}")
        // then receives false on failure and true on success; the default ignores both.
        purchase.save(object : ISucceedCallback {
            override fun onFail(respond: String) {
                then.invoke(false)
            }

            override fun onSucceed(respond: String) {
                then.invoke(true)
            }
        })
    }

    override fun onReady() {

    }

    override fun start() {

    }

    override fun quitConfig(save: Boolean) {
        super.quitConfig(save)
        // Only a saved config blocks the next exit ad.
        if (save) {
            blockAdForThisTime(AdPlacements.EXIT, "quit config")
        }
    }

    override fun onResume() {
        super.onResume()
        billingHelper().onResume()
        // preloadThemes limits itself to the remote minimum interval.
        preloadThemes()
        // The pending action is replaced with a no-op right after it runs, so it fires on one
        // resume only.
        pendingAction.invoke()
        pendingAction = {}
        if (adsRemovedPending) {
            adsRemovedPending = false
            val adsRemovedDialog = Dialog(this, R.style.MGDialog)
            adsRemovedDialog.setContentView(R.layout.dialog_ads_removed)
            adsRemovedDialog.show()
            adsRemovedDialog.findViewById<View>(R.id.btn_ok).setOnClickListener(AdsRemovedClickListener(adsRemovedDialog))
        }
        reportAppliedThemesCount()
    }

    override fun interstitialPadding() {
        super.interstitialPadding()
        // Runs a restart deferred by onRestartEvent once, then clears it.
        pendingResumeAction.invoke()
        pendingResumeAction = {}
    }

    override fun onPause() {
        super.onPause()
        billingHelper().onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        accountHelper?.destroy()
    }

    /**
     * Request codes start at 1 and grow with each request, whether it is sent or queued.
     */
    private var nextPermissionRequestCode = 1
    /**
     * Requests waiting behind the one in flight, keyed by code.
     */
    private val pendingPermissionRequests = HashMap<Int, Array<out String>>()
    /**
     * Callbacks for both the in-flight and the waiting requests, keyed by code; a null callback
     * still takes up an entry.
     */
    private val permissionCallbacks = HashMap<Int, PermissionCallback?>()

    // Only one system permission request runs at a time; later ones wait in pendingPermissionRequests
    override fun requestPermission(permissions: Array<out String>, callback: PermissionCallback?) {
        val text = StringBuilder()
        for (permission in permissions) {
            text.append(permission)
        }
        Logger.d("DefaultLauncher", "requestPermission: " + text.toString())
        // Only when every permission is already granted does the callback get (true, false) at
        // once.
        var result = true
        for (permission in permissions) {
            result = result and (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, permission))
        }
        if (!result) {

            // Equal sizes mean no request is in flight, because the in-flight request has a
            // callback but no pending entry. One in flight and one waiting gives 2 callbacks and 1
            // pending, so a new request waits.
            if (permissionCallbacks.size == pendingPermissionRequests.size) {
                permissionCallbacks[nextPermissionRequestCode] = callback
                ActivityCompat.requestPermissions(this, permissions, nextPermissionRequestCode++)
            } else {
                permissionCallbacks[nextPermissionRequestCode] = callback
                pendingPermissionRequests[nextPermissionRequestCode++] = permissions
            }
        } else {
            callback?.onPermissionResult(true, false)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val text = StringBuilder()
        for (permission in permissions) {
            text.append(permission).append(" ")
        }
        for (grant in grantResults) {
            text.append(grant).append(" ")
        }
        Logger.d("DefaultLauncher", "onRequestPermissionsResult: $requestCode\n$text")
        // The result counts as granted only if at least one result came back and every result is
        // PERMISSION_GRANTED; an empty array counts as denied.
        var result = grantResults.isNotEmpty()
        for (grant in grantResults) {
            result = result && grant == PackageManager.PERMISSION_GRANTED
        }
        // The callback gets (result, true); an unknown code or a null callback is skipped.
        val callback = permissionCallbacks.remove(requestCode)
        if (callback != null) {
            callback.onPermissionResult(result, true)
        }
        //1. remove callback and permissions
        //2. if there still other requests, call them
        while (!pendingPermissionRequests.isEmpty() && permissionCallbacks.size == pendingPermissionRequests.size) {
            // Takes whichever waiting code the HashMap iterates first and passes it back to
            // requestPermission; the loop goes on only while that call answers at once without
            // sending a new system request.
            val code = pendingPermissionRequests.keys.iterator().next()
            val pendingPermissions = pendingPermissionRequests[code]!!
            val pendingCallback = permissionCallbacks[code]
            permissionCallbacks.remove(code)
            pendingPermissionRequests.remove(code)
            requestPermission(pendingPermissions, pendingCallback)
        }
    }

    private val activityResultCallbacks = SparseArray<ResultCallback>()
    /**
     * Incremented before use, so the first code is 8250.
     */
    private var nextActivityRequestCode = 8249
    override fun requestResult(intent: Intent, callback: ResultCallback) {
        activityResultCallbacks.put(++nextActivityRequestCode, callback)
        startActivityForResult(intent, nextActivityRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val callback = activityResultCallbacks[requestCode]
        // Results for codes not registered here are ignored; a registered callback is removed
        // after it runs.
        if (callback != null) {
            callback.onActivityResult(resultCode, data)
            activityResultCallbacks.remove(requestCode)
        }
    }

}
