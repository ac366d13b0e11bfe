/*
 * Robolectric tests of how Home gets themes and restarts: fetching Themes rows from LeanCloud into
 * the local Theme2 table, the themes and free-theme push dialogs, the theme list and store, the
 * apply-theme and tutorial actions, restarts held back by a showing interstitial, and hourly
 * reporting of applied themes. Rows are written with publish and Home is launched with start().
 * Results are read from Theme2 through Select, from Configurations, from the next started activity
 * and from EventLogger lines.
 */
package com.ss.berris.home

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.activeandroid.query.Select
import com.ss.arison.events.ThemeAppliedEvent
import com.ss.berris.Configurations
import com.ss.berris.ads.AdPlacements
import com.ss.berris.saas.LCObject
import com.ss.berris.status.AdStatus
import com.ss.berris.themes.ResetEvent
import com.ss.berris.themes.Theme2
import com.ss.berris.themes.ThemeStore
import fcm.FcmPayload
import indi.shinado.piping.config.RestartEvent
import indi.shinado.piping.saas.ISucceedCallback
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ThemesTest : HomeTest() {

    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Saves one Themes row per id, with package theme.p<id>, and throws on a failed save, so the
     * test stops right there. The 5 ms sleep keeps successive saves apart in time.
     */
    private fun publish(vararg ids: Int) = ids.forEach { id ->
        Thread.sleep(5)
        val theme = LCObject()
        theme.name = "Themes"
        theme.put("themeId", id)
        theme.put("name", "Theme $id")
        theme.put("packageName", "theme.p$id")
        theme.save(object : ISucceedCallback {
            override fun onSucceed(respond: String) {}
            override fun onFail(respond: String) = throw AssertionError(respond)
        })
    }

    /**
     * Sorted ids of the stored Theme2 rows, so the order in which they were inserted does not
     * matter.
     */
    private fun stored() = Select().from(Theme2::class.java).execute<Theme2>().map { it.themeId() }.sorted()

    /**
     * Lays the list out at 480×800, so its children exist and have bounds, then taps 10 px from
     * the left at the vertical middle of the chosen child. position counts laid-out children,
     * which matches the adapter position only while the list is not scrolled.
     */
    private fun tap(list: RecyclerView, position: Int) {
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        val child = list.getChildAt(position)
        tap(list, 10f, (child.top + child.bottom) / 2f)
    }

    /**
     * Home's first resume fetches themes 1 and 2 and sets the last-check time. Theme 3, published
     * right after, is not fetched on the next start. With check_themes_time_min set to 0 it is
     * fetched and listed as "3;".
     */
    @Test
    fun resumeFetchesNewThemesOncePerGap() {
        publish(1, 2)
        val home = start()
        assertEquals(listOf(1, 2), stored())
        assertTrue(home.configBridge().lastThemesCheckTime() > 0)
        // Themes from the first fetch are not recorded as new.
        assertEquals("", Configurations(context).getNewThemes())
        publish(3)
        start()
        assertEquals(listOf(1, 2), stored())
        config("check_themes_time_min" to "0")
        start()
        assertEquals(listOf(1, 2, 3), stored())
        assertEquals("3;", Configurations(context).getNewThemes())
    }

    /**
     * With themes 1 and 2 stored, a FLAG_THEMES_3 launch shows ThemesDialog, and tapping its first
     * row opens theme.p2's market page. After the dialog is cancelled, the exit ad reports
     * NOT_AVAILABLE.
     */
    @Test
    fun pushOpensThemesDialogWhosePickOpensMarketAndCancelBlocksExitAd() {
        publish(1, 2)
        start()
        val home = start("flag" to FcmPayload.FLAG_THEMES_3)
        val dialog = dialog() as ThemesDialog
        val list = find(dialog.window!!.decorView, RecyclerView::class.java)!!
        tap(list, 0)
        assertEquals("market://details?id=theme.p2", shadowOf(home).nextStartedActivity.dataString)
        dialog.cancel()
        idle()
        var status: AdStatus? = null
        home.displayAd(AdPlacements.EXIT, "test") { status = it }
        assertEquals(AdStatus.NOT_AVAILABLE, status)
    }

    /**
     * Given a RecyclerView, displayThemes sets an adapter with one item per stored theme and calls
     * back once; given a TextView, it does neither.
     */
    @Test
    fun displayThemesFillsARecyclerViewOnly() {
        publish(1)
        val home = start()
        var shown = 0
        val list = RecyclerView(home)
        home.displayThemes("test", list) { shown++ }
        home.displayThemes("test", TextView(home)) { shown++ }
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(1, shown)
    }

    /**
     * store() starts ThemeStore; built from that intent, its first row opens theme.p1's market
     * page.
     */
    @Test
    fun storeListsStoredThemesEachOpeningItsMarketPage() {
        publish(1)
        val home = start()
        home.store()
        val intent = shadowOf(home).nextStartedActivity
        val store = org.robolectric.Robolectric.buildActivity(ThemeStore::class.java, intent).setup().get()
        tap(find(store.window.decorView, RecyclerView::class.java)!!, 0)
        assertEquals("market://details?id=theme.p1", shadowOf(store).nextStartedActivity.dataString)
    }

    @Test
    fun freeThemeShowsForAPushWithThemeIdAndTakingItOpensTheStore() {
        // The first start and reset clear that run's dialogs out of the way, such as the
        // free-theme offer checked in StartTest.
        start()
        ShadowDialog.reset()
        start("flag" to FcmPayload.FLAG_FREE_THEME)
        // FLAG_FREE_THEME without a themeId shows nothing; with themeId 5, the dialog's positive
        // button opens ThemeStore.
        assertNull(dialog())
        val home = start("flag" to FcmPayload.FLAG_FREE_THEME, "themeId" to 5)
        (dialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(ThemeStore::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    /**
     * Applying a theme with extraValues {"id":1} counts one applied theme. A TUTORIAL action with
     * non-numeric extraValues still starts and leaves the count at 1.
     */
    @Test
    fun applyThemeActionCountsAndTutorialActionMovesOn() {
        start("action" to RestartEvent.ACTION_APPLY_THEME, "extraValues" to "{\"id\":1}")
        start("action" to RestartEvent.TUTORIAL, "extraValues" to "not a number")
        assertEquals(1, Configurations(context).getAppliedThemesCount())
    }

    /**
     * While an interstitial is showing, a RestartEvent starts nothing. Once the open dialog is
     * dismissed, Home starts an activity carrying the event's action and extraValues and finishes
     * itself. On a fresh Home, ResetEvent restarts with action 0; the -1 default proves the extra
     * is present and set to 0.
     */
    @Test
    fun restartWaitsForTheShowingInterstitialAndResetRestartsPlain() {
        val home = start()
        EventBus.getDefault().post(com.ss.berris.InterstitialAdEvent(AdPlacements.CONFIG, "t", true))
        idle()
        assertTrue(home.isInterstitialShowing())
        EventBus.getDefault().post(RestartEvent(RestartEvent.ACTION_APPLY_THEME, "{}"))
        assertNull(shadowOf(home).nextStartedActivity)
        dialog()!!.dismiss()
        idle()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(RestartEvent.ACTION_APPLY_THEME, intent.getIntExtra("action", 0))
        assertEquals("{}", intent.getStringExtra("extraValues"))
        assertTrue(home.isFinishing)
        val next = start()
        EventBus.getDefault().post(ResetEvent())
        assertEquals(0, shadowOf(next).nextStartedActivity.getIntExtra("action", -1))
    }

    /**
     * First start logs no APCount. With the last report time moved back two hours (7200000 ms) and
     * one ThemeAppliedEvent posted, the next start logs APCount_gp_1, and the start after it logs
     * nothing more.
     */
    @Test
    fun appliedThemesAreReportedAtMostOnceAnHour() {
        start()
        assertFalse(logged("EventLogger").any { it.startsWith("APCount") })
        context.getSharedPreferences("configurations", Context.MODE_PRIVATE).edit()
                .putLong("campaign_time_report_applied_themes_count", System.currentTimeMillis() - 7200000).commit()
        EventBus.getDefault().post(ThemeAppliedEvent("{}"))
        start()
        start()
        assertEquals(listOf("APCount_gp_1"), logged("EventLogger").filter { it.startsWith("APCount") })
    }
}
