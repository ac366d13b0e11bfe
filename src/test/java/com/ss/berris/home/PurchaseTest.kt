/*
 * Robolectric tests of Home's premium paths: a leftover purchase attempt, taking over a user from
 * sibling packages that answer the com.ss.aris.start intent, buying the discounted VIP offer
 * through PlayBilling, and the go-premium, unlock, login and redeem dialogs. Each test first sets
 * up state, such as config bridge flags, sibling packages with users, PlayBilling answers or
 * LeanCloud rows, and then calls the inherited start(). It then finds a shown dialog by its text
 * and clicks it. Results are read from BerrisConfigBridge, UserManager, the next started activity,
 * LeanCloud queries and the PremiumEvent flags that PremiumEvents gathers from the default
 * EventBus.
 */
package com.ss.berris.home

import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.test.platform.app.InstrumentationRegistry
import cn.leancloud.LCQuery
import com.android.vending.billing.PlayBilling
import com.iris.launcher.edex.R
import com.ss.berris.IPremiumBridge
import com.ss.berris.accounts.LoginActivity
import com.ss.berris.events.PremiumEvent
import com.ss.berris.impl.BerrisConfigBridge
import com.ss.berris.saas.LCObject
import com.ss.berris.themes.ThemeStore
import fcm.FcmPayload
import indi.shinado.piping.account.*
import indi.shinado.piping.saas.ISucceedCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.nio.file.Files

/**
 * Keeps the isPremium flag of each PremiumEvent it receives while registered, in order of
 * delivery; tests compare the whole list, so one post too many or too few fails them.
 */
class PremiumEvents {
    val got = ArrayList<Boolean>()
    @Subscribe fun on(e: PremiumEvent) { got.add(e.isPremium) }
}

class PurchaseTest : HomeTest() {

    /**
     * A getter, so each use asks Robolectric for the application of the test that is running now.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val events = PremiumEvents().also { EventBus.getDefault().register(it) }

    @After
    fun unregister() = EventBus.getDefault().unregister(events)

    /**
     * Installs a package that resolves the com.ss.aris.start intent in the default category, which
     * makes it a sibling Home can find. With a user, that user is logged in through a UserManager
     * built on the sibling's own package context; with null, the sibling has no user.
     */
    private fun sibling(pkg: String, user: UserInfo?) {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = ApplicationInfo().apply { packageName = pkg; dataDir = Files.createTempDirectory(pkg).toString() } })
        pm.addResolveInfoForIntent(Intent("com.ss.aris.start").addCategory(Intent.CATEGORY_DEFAULT), ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = pkg; name = "Start" } })
        user?.let { UserManager(app.createPackageContext(pkg, 0)).login(it) }
    }

    /**
     * Returns the most recently shown dialog that is still showing and whose window text contains
     * the string; last() throws when nothing matches, so calling it also asserts that the dialog
     * appeared.
     */
    private fun shown(text: String) = ShadowDialog.getShownDialogs().last { it.isShowing && texts(it.window?.decorView).contains(text) }

    /**
     * The cast fails with ClassCastException for any dialog that is not an AlertDialog; idle()
     * runs after the click.
     */
    private fun click(dialog: Dialog, button: Int = AlertDialog.BUTTON_POSITIVE) = (dialog as AlertDialog).getButton(button).performClick().also { idle() }

    /**
     * Robolectric removes the intent from its queue, so each call gives the next started activity,
     * and null once none are left.
     */
    private fun started() = shadowOf(app).nextStartedActivity

    /**
     * Saves a row of the named class with the given fields; both outcomes are ignored, so a failed
     * save shows up only when a later assertion fails.
     */
    private fun save(name: String, vararg fields: Pair<String, Any>) = LCObject().apply {
        this.name = name
        fields.forEach { put(it.first, it.second) }
        save(object : ISucceedCallback { override fun onSucceed(respond: String) {} override fun onFail(respond: String) {} })
    }

    /**
     * With the attempt flag set and no user, start shows "Purchase failed", its positive button
     * opens a mailto intent and the flag is cleared. With a user logged in here, the same flag
     * leads straight to LoginActivity, and the flag is cleared again.
     */
    @Test
    fun purchaseAttemptWithNoUserOffersSupportMailWithUserSignsInAndIsCleared() {
        BerrisConfigBridge(app).setHasPurchaseAttempt(true)
        start()
        click(shown("Purchase failed"))
        assertEquals("mailto:support@mail.example", started().dataString)
        assertFalse(BerrisConfigBridge(app).hasPurchaseAttempt())
        UserManager(app).login(UserInfo("u", app.packageName, "ann", false, false))
        BerrisConfigBridge(app).setHasPurchaseAttempt(true)
        start()
        assertEquals(LoginActivity::class.java.name, started().component?.className)
        assertFalse(BerrisConfigBridge(app).hasPurchaseAttempt())
    }

    /**
     * Siblings are installed in the order a, c, b, so the winner is neither the first nor the last
     * installed. The user whose two trailing flags are both true is copied into this app's
     * UserManager, makes Home VIP and posts exactly one PremiumEvent(true).
     */
    @Test
    fun siblingVipUserWinsIsSignedInHereAndWelcomedBack() {
        sibling("a.plain", UserInfo("1", "a.plain", "p", false, false))
        sibling("c.vip", UserInfo("3", "c.vip", "v", true, true))
        sibling("b.premium", UserInfo("2", "b.premium", "q", true, false))
        val home = start()
        assertEquals("c.vip", UserManager(app).user!!.packageName)
        assertTrue(home.isVip())
        assertEquals(listOf(true), events.got)
        // shown() throws if the welcome-back VIP dialog is missing, so this line is the assertion.
        shown(app.getString(R.string.welcome_back_vip))
    }

    /**
     * A sibling with no user shows the not-logged-in welcome-back dialog, filled in with the vip
     * and vip_discount prices, and its login button opens LoginActivity. A second start shows no
     * "Log in to" dialog, so the offer is made once.
     */
    @Test
    fun siblingsWithNoUserOfferLoginOnce() {
        sibling("a.none", null)
        start()
        shown(app.getString(R.string.welcome_back_not_logged_in, "$9.99", "$4.99")).findViewById<View>(R.id.btn_login).performClick()
        assertEquals(LoginActivity::class.java.name, started().component?.className)
        // Clears Robolectric's record of shown dialogs, so the check below sees only dialogs from
        // the second start.
        ShadowDialog.reset()
        start()
        assertTrue(ShadowDialog.getShownDialogs().none { texts(it.window?.decorView).contains("Log in to") })
    }

    /**
     * A user already logged in under this app's own package is kept even when a sibling has a user
     * with both flags true, and Home stays non-VIP.
     */
    @Test
    fun userSignedInHereIsKept() {
        UserManager(app).login(UserInfo("u", app.packageName, "ann", false, false))
        sibling("c.vip", UserInfo("3", "c.vip", "v", true, true))
        assertFalse(start().isVip())
        assertEquals("ann", UserManager(app).user!!.nickName)
    }

    /**
     * Adds a sibling whose user has only the first flag true and carries the given id, plus a
     * plain sibling, then starts Home and returns the discounted go-premium dialog. The id decides
     * how the purchase write goes: an id from signIn succeeds, while "missing" makes the write
     * fail.
     */
    private fun promoted(id: String): Dialog {
        sibling("b.premium", UserInfo(id, "b.premium", "q", true, false))
        sibling("d.plain", UserInfo("4", "d.plain", "p", false, false))
        start()
        return shown(app.getString(R.string.promotion_go_premium_msg_discount, "$9.99", "$4.99"))
    }

    private fun buy(dialog: Dialog) = dialog.findViewById<View>(R.id.btn_go_vip).performClick().also { idle() }

    /**
     * While PlayBilling answers unpaid, the first click grants nothing. After answerPaid, the
     * second click grants VIP, stores one Purchases row with sku vip_discount and the order id,
     * and sets isVIP on the single Users row. By then events.got holds two true values, and the
     * more button of the dialog that follows opens ThemeStore.
     */
    @Test
    fun buyingDiscountedVipUnpaidGrantsNothingPaidStoresItAndOpensStore() {
        // signIn creates the Users row, and its objectId becomes the sibling user's id, so the
        // purchase updates that row.
        val id = signin.SignInService.signIn("ann").objectId!!
        val promotion = promoted(id)
        buy(promotion)
        assertFalse(BerrisConfigBridge(app).isPremium())
        // From here purchase() returns this order id; before this call it returned null, meaning
        // unpaid.
        PlayBilling.answerPaid("GPA.1234-5678-9012-34567")
        buy(promotion)
        assertTrue(BerrisConfigBridge(app).isVip())
        assertEquals(listOf(true, true), events.got)
        val purchase = LCQuery("Purchases").find().single().fields
        // sku and orderId are joined, so one assertEquals reports both.
        assertEquals("vip_discount GPA.1234-5678-9012-34567", purchase.getString("sku") + " " + purchase.getString("orderId"))
        assertTrue(LCQuery("Users").find().single().fields.getBoolean("isVIP"))
        dialog()!!.findViewById<View>(R.id.btn_more).performClick()
        assertEquals(ThemeStore::class.java.name, started().component?.className)
    }

    /**
     * "123", unlike the GPA.… id accepted in the other tests, is refused: no VIP, and the dialog
     * shows the invalid-id message.
     */
    @Test
    fun invalidOrderIdIsRefused() {
        PlayBilling.answerPaid("123")
        buy(promoted("x"))
        assertFalse(BerrisConfigBridge(app).isVip())
        assertTrue(dialogText().contains(app.getString(R.string.failed_to_purchase_invalid_id)))
    }

    /**
     * With user id "missing" the purchase write fails. Five toasts are shown, then the
     * failed-to-write dialog appears, and its positive button starts a chooser intent.
     */
    @Test
    fun failedWriteRetriesFiveTimesThenOffersMail() {
        PlayBilling.answerPaid("GPA.1234-5678-9012-34567")
        buy(promoted("missing"))
        assertEquals(5, ShadowToast.shownToastCount())
        click(shown(app.getString(R.string.failed_to_write_purchase_info)))
        assertEquals(Intent.ACTION_CHOOSER, started().action)
    }

    /**
     * showPremium(false, "Menu", callback) logs to UbAnalysis and shows the go-premium dialog with
     * the vip price. Its positive button hands DISMISSED to the callback and leaves Home
     * non-premium. Setting VIP through the config bridge makes isVip and isPremium both true.
     */
    @Test
    fun showPremiumLogsOpensDialogAndHandsOnStatus() {
        val home = start()
        var status: IPremiumBridge.Status? = null
        home.showPremium(false, "Menu") { status = it }
        // The source argument "Menu" is appended to GoPremium in the logged event name.
        assertTrue(logged("UbAnalysis").contains("GoPremiumMenu"))
        click(shown(app.getString(R.string.go_premium_msg, "$9.99")))
        assertEquals(IPremiumBridge.Status.DISMISSED, status)
        assertFalse(home.isPremium())
        home.configBridge().setVIP(true)
        assertTrue(home.isVip() && home.isPremium())
    }

    /**
     * A launch carrying FLAG_UNLOCK shows the unlock dialog; confirming it writes unlocked=true
     * into the berris preferences.
     */
    @Test
    fun unlockFlagOpensUnlockDialogThatMarksUnlocked() {
        start("flag" to FcmPayload.FLAG_UNLOCK)
        click(shown(app.getString(R.string.unlock)))
        assertTrue(app.getSharedPreferences("berris", 0).getBoolean("unlocked", false))
    }

    /**
     * Posting LoginRequestEvent starts LoginActivity, which the test builds from that intent.
     * Clicking with an empty account sets the account-required error; after "ann" is typed, a
     * click logs that nickname in.
     */
    @Test
    fun loginRequestOpensLoginThatSignsInTheAccountTyped() {
        start()
        EventBus.getDefault().post(LoginRequestEvent())
        val login = Robolectric.buildActivity(LoginActivity::class.java, started()).setup().get()
        // single() fails if no view, or more than one, has the text "Log in".
        val button = ArrayList<View>().also { login.window.decorView.findViewsWithText(it, "Log in", View.FIND_VIEWS_WITH_TEXT) }.single()
        // Relies on layout order: the account EditText must be the first child of the button's
        // parent.
        val account = (button.parent as ViewGroup).getChildAt(0) as EditText
        button.performClick()
        assertEquals(login.getString(R.string.account_required), account.error)
        account.setText("ann")
        button.performClick()
        assertEquals("ann", UserManager(app).user!!.nickName)
    }

    /**
     * A RedeemCodes row with code GIFT makes the first redeem grant VIP with the success message;
     * a second redeem of the same code is refused. Running onDestroy leaves dialog() null, so
     * destroying Home dismisses its open dialog.
     */
    @Test
    fun redeemMakesVipOnceRefusesOthersAndDestroyDismisses() {
        save("RedeemCodes", "code" to "GIFT")
        val home = start()
        home.redeem("GIFT")
        assertTrue(home.isVip() && dialogText().contains(app.getString(R.string.redeem_succeeded)))
        home.redeem("GIFT")
        assertTrue(dialogText().contains(app.getString(R.string.redeem_refused)))
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(home)
        assertNull(dialog())
    }
}
