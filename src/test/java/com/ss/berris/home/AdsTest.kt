/*
 * Robolectric tests of how Home shows interstitials, campaigns, and the unlock, earn-points and
 * rating dialogs. Each test sets remote-config values before start, then drives Home by posting
 * events or calling its bridge methods. It then reads the text of the latest showing dialog, the
 * started activity or the log. The helpers post and idle, click buttons on either kind of
 * AlertDialog, and build campaign JSON; an ad counts as shown when the dialog text contains
 * "interstitial".
 */
package com.ss.berris.home

import android.content.Context
import android.content.DialogInterface.BUTTON_NEUTRAL
import android.content.DialogInterface.BUTTON_POSITIVE
import android.view.View
import android.widget.FrameLayout
import androidx.test.platform.app.InstrumentationRegistry
import com.iris.launcher.edex.R
import com.ss.berris.InterstitialAdEvent
import com.ss.berris.ads.AdPlacements
import com.sun.net.httpserver.HttpServer
import indi.shinado.piping.bridge.IConfigBridge.Status
import indi.shinado.piping.config.RestartEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

class AdsTest : HomeTest() {

    /**
     * The "berris" preferences of the test application, where the tests set "vip" and
     * "install_time".
     */
    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("berris", Context.MODE_PRIVATE)
    /**
     * EventBus delivers on the posting thread; idling afterwards also runs whatever the
     * subscribers queued on the main looper, so the next assertion sees the effect.
     */
    private fun post(event: Any) = EventBus.getDefault().post(event).also { idle() }
    /**
     * The first test sends this with show true to raise the ad, then with false, after which it
     * expects the held restart to go ahead.
     */
    private fun exitAd(show: Boolean = true) = post(InterstitialAdEvent(AdPlacements.EXIT, "exit", show))
    private fun adShown() = dialogText().contains("interstitial")
    /**
     * Home may show either AppCompat or framework dialogs, so both kinds are handled; a dialog
     * must be showing, or the cast fails.
     */
    private fun click(which: Int) {
        val d = dialog()
        if (d is androidx.appcompat.app.AlertDialog) d.getButton(which).performClick() else (d as android.app.AlertDialog).getButton(which).performClick()
        idle()
    }
    /**
     * Pause then resume, as when the user leaves Home and comes back.
     */
    private fun resume(home: Home) = InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(home); callActivityOnResume(home); idle() }
    private fun campaign(text: String, banner: String = "") = "[{\"banner\":\"$banner\",\"text\":\"$text\",\"url\":\"https://host/$text\"}]"

    @Test
    fun interstitialEventShowsAdAndRunsWaitingRestart() {
        val home = start()
        exitAd()
        assertTrue(adShown())
        // A restart that arrives while the exit ad is up must wait, so nothing is started yet.
        post(RestartEvent(RestartEvent.ACTION_APPLY_THEME, "{}"))
        assertNull(shadowOf(home).nextStartedActivity)
        exitAd(false)
        // Ending the ad releases the held restart, which is started with its action as the
        // "action" extra.
        assertEquals(RestartEvent.ACTION_APPLY_THEME, shadowOf(home).nextStartedActivity.getIntExtra("action", 0))
    }

    @Test
    fun failedInterstitialShowsGoPremiumCampaign() {
        config("adIdRewardInterstitial5" to "", "interstitial_go_premium" to campaign("Premium"))
        start()
        // The test expects the failing exit interstitial to be replaced by the
        // interstitial_go_premium campaign, whose text is "Premium".
        exitAd()
        assertTrue(dialogText().contains("Premium"))
    }

    @Test
    fun noAdForVip() {
        config("adEnabledOnResume" to "true")
        // Written before start, so the flag is already in place when Home first opens and checks
        // for a resume ad.
        prefs().edit().putBoolean("vip", true).commit()
        start()
        assertFalse(dialogText().contains("resume-interstitial"))
        exitAd()
        assertFalse(adShown())
    }

    @Test
    fun resumeAdOncePerGapThenCampaignThenLastMinuteDiscount() {
        config("adEnabledOnResume" to "true", "shouldDisplayAdOnResume" to "true", "displayLastMinuteDiscount" to "true",
                "interstitial_on_resume" to campaign("Resume"))
        // 24 * 3600000 ms is one day and 20 * 60000 ms is 20 minutes, so the install is 23 h 40
        // min old, 20 minutes short of a full day.
        prefs().edit().putLong("install_time", System.currentTimeMillis() - 24 * 3600000L + 20 * 60000L).commit()
        val home = start()
        assertTrue(dialogText().contains("resume-interstitial"))
        // Closes the first resume ad; the next resume in the same gap is expected to show the
        // Resume campaign instead.
        click(BUTTON_POSITIVE)
        resume(home)
        assertTrue(dialogText().contains("Resume"))
        // Dismissing the campaign is expected to lead on to the go-premium offer.
        dialog()!!.dismiss()
        idle()
        assertTrue(dialogText().contains(home.getString(R.string.go_premium)))
    }

    @Test
    fun blockedResumeSkipsCampaignAndOffersFreeThemeOfNewGap() {
        config("shouldDisplayAdOnResume" to "true", "interstitial_on_resume" to campaign("Resume"), "alarm_gap_in_hours" to "1")
        val home = start()
        // Set after start: 90 minutes since install, with a one-hour gap, puts this resume in a
        // new gap.
        prefs().edit().putLong("install_time", System.currentTimeMillis() - 90 * 60000L).commit()
        home.setShouldBlockAdDisplayOnResume(true)
        resume(home)
        // Exactly one campaign show, the one from opening, so the blocked resume added none but
        // still offered the free theme.
        assertEquals(1, logged("EventLogger").count { it == "campaign_resume_show" })
        assertTrue(logged("EventLogger").contains("free_theme_resume_show"))
    }

    @Test
    fun displayCampaignShowsFirstOpensLinkOrFails() {
        config("campaign_config" to campaign("Sale"))
        val home = start()
        val parent = FrameLayout(home)
        val calls = ArrayList<String>()
        home.displayCampaign(parent, "campaign_config", "test", { calls.add("ok") }, { calls.add("failed") }, { calls.add("clicked") })
        // texts ends each visible TextView with a newline, so a single campaign reads "Sale\n".
        assertEquals("Sale\n", texts(parent))
        parent.getChildAt(0).performClick()
        assertEquals("https://host/Sale", shadowOf(home).nextStartedActivity.dataString)
        // No value is configured for campaign_exit, so this call is expected to fail; the expected
        // order is ok, clicked, failed.
        home.displayCampaign(parent, "campaign_exit", "test", { calls.add("ok") }, { calls.add("failed") }, { calls.add("clicked") })
        assertEquals(listOf("ok", "clicked", "failed"), calls)
    }

    @Test
    fun httpBannersArePreloadedOnce() {
        val png = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=")
        val requests = AtomicInteger()
        // Port 0 picks a free port, and the handler counts each request it answers.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { it.sendResponseHeaders(200, png.size.toLong()); it.responseBody.use { b -> b.write(png) }; requests.incrementAndGet() }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}/b.png"
            // Two keys share one http banner and one banner is an assets URL; a single http
            // preload is expected, and none for the assets URL.
            config("campaign_config" to campaign("A", url), "campaign_exit" to campaign("B", url), "campaign_store" to campaign("C", "assets://c.png"))
            start()
            val end = System.currentTimeMillis() + 5000
            // Polls for up to five seconds, idling the main looper between sleeps so posted work
            // can run.
            while (!logged("Home").contains("preloaded: $url") && System.currentTimeMillis() < end) { Thread.sleep(50); idle() }
            // A short extra wait lets any duplicate preload show up before the counts are checked.
            Thread.sleep(300)
            idle()
            assertTrue(requests.get() > 0)
            assertEquals(1, logged("Home").count { it == "preloaded: $url" })
            assertEquals(listOf("preloading: campaign_config -> $url"), logged("Home").filter { it.startsWith("preloading") })
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun watchAdToUnlockAppliesOnAdOrPassesAnswer() {
        val home = start()
        var got: Status? = null
        home.watchAdToUnlock("config", "Matrix", false) { got = it }
        assertTrue(dialogText().contains("Unlock\nMatrix"))
        click(BUTTON_POSITIVE)
        // APPLIED arrives as soon as the offer is taken, before the ad is closed.
        assertEquals(Status.APPLIED, got)
        assertTrue(adShown())
        click(BUTTON_POSITIVE)
        home.watchAdToUnlock("config", "Matrix", false) { got = it }
        click(BUTTON_NEUTRAL)
        assertEquals(Status.GO_EARN_POINTS, got)
    }

    @Test
    fun freeMethodEarnPointsWaitsForResumeElseNone() {
        val home = start()
        var got: Status? = null
        home.showFreeMethodDialog("widget") { got = it }
        assertTrue(dialogText().contains(home.getString(R.string.earn_points_msg)))
        click(BUTTON_POSITIVE)
        // No answer is expected until Home is resumed.
        assertNull(got)
        resume(home)
        assertEquals(Status.GO_EARN_POINTS, got)
        home.showFreeMethodDialog("widget") { got = it }
        dialog()!!.cancel()
        idle()
        assertEquals(Status.NONE, got)
    }

    @Test
    fun rateOpensMarketShowsAdThenTrueOrDismissFalse() {
        val home = start()
        var got: Boolean? = null
        home.rateUs { got = it }
        dialog()!!.findViewById<View>(R.id.btn_ok).performClick()
        idle()
        // The market link is built from the app's own package name.
        assertEquals("market://details?id=com.iris.launcher.edex", shadowOf(home).nextStartedActivity.dataString)
        assertTrue(adShown())
        // The answer waits until the ad is closed.
        assertNull(got)
        click(BUTTON_POSITIVE)
        assertEquals(true, got)
        home.rateUs { got = it }
        dialog()!!.findViewById<View>(R.id.btn_dismiss).performClick()
        idle()
        assertEquals(false, got)
    }

    @Test
    fun savingConfigBlocksExitAdOnce() {
        val home = start()
        // Quitting without saving leaves the next exit ad alone.
        home.quitConfig(false)
        exitAd()
        assertTrue(adShown())
        click(BUTTON_POSITIVE)
        // Saving blocks only the next exit ad; the one after that shows again.
        home.quitConfig(true)
        exitAd()
        assertNull(dialog())
        exitAd()
        assertTrue(adShown())
    }
}
