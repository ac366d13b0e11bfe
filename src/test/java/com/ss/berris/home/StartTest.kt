/*
 * Robolectric tests of Home's first start: the install time and SKU prices it records, the
 * free-theme offer, how RemoteConfig resolves keys, and how the install referrer is stored and
 * decoded. A test sets the install.referrer system property before start(), then reads the berris
 * preferences, the config bridge or RemoteConfig.
 */
package com.ss.berris.home

import android.content.Context
import app.remoteconfig.RemoteConfig
import com.iris.launcher.edex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

class StartTest : HomeTest() {

    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("berris", Context.MODE_PRIVATE)

    /**
     * The free-theme dialog shows on first start. After it is dismissed and the dialog record is
     * cleared, a start right after shows no dialog.
     */
    @Test
    fun firstStartRecordsInstallQueriesPricesAndOffersFreeThemeOncePerGap() {
        val home = start()
        assertNotEquals(0L, home.configBridge().installTime())
        assertEquals("$9.99", home.skuItems()["vip"]!!.price)
        assertEquals("$4.99", home.skuItems()["vip_discount"]!!.price)
        assertTrue(dialogText().contains(home.getString(R.string.free_theme_msg)))
        dialog()!!.dismiss()
        ShadowDialog.reset()
        start()
        assertNull(dialog())
    }

    @Test
    fun remoteConfigReadsSuffixedKeyThenKeyThenDefault() {
        val context = RuntimeEnvironment.getApplication()
        val suffix = com.ss.berris.impl.SuffixHelper.getSuffix(context)
        config("gap_$suffix" to "7", "gap" to "5", "plain" to "5", "bad" to "x", "flag" to "true", "alarm_gap_in_hours" to "12")
        val rc = RemoteConfig.getInstance()
        // The suffixed key wins (gap_suffix 7 over gap 5). Without it the bare key is used (plain
        // 5). A value that is missing or not a number gives the default ("x" → 1).
        assertEquals(7, rc.getIntForContext(context, "gap", 1))
        assertEquals(5, rc.getIntForContext(context, "plain", 1))
        assertEquals(1, rc.getIntForContext(context, "bad", 1))
        assertEquals(1, rc.getIntForContext(context, "missing", 1))
        assertTrue(rc.getBooleanForContext(context, "flag", false))
        assertTrue(rc.getBooleanForContext(context, "missing", true))
        assertEquals(12, rc.getInt(RemoteConfig.alarmGapInHours))
        // check_themes_time_min is not configured here, so 60 comes from RemoteConfig itself; a
        // missing string reads as "" and a missing boolean as false.
        assertEquals(60, rc.getInt(RemoteConfig.checkThemesTimeMin))
        assertEquals("", rc.getString("missing"))
        assertFalse(rc.getBoolean("missing"))
    }

    @Test
    fun campaignReferrerIsStoredAndMarked() {
        // A utm_source referrer is stored as it is and marks the install as coming from a
        // campaign.
        System.setProperty("install.referrer", "utm_source=adsplayload")
        start()
        assertEquals("utm_source=adsplayload", prefs().getString("referrer", null))
        assertTrue(prefs().getBoolean("from_campaign", false))
    }

    @Test
    fun encryptedReferrerIsDecodedToPri() {
        System.setProperty("install.referrer", "encrypted=" + android.util.Base64.encodeToString("id=42&x=1".toByteArray(), android.util.Base64.NO_WRAP))
        val home = start()
        assertEquals("pipe://id=42", home.configBridge().referrer())
    }

    @Test
    fun encryptedReferrerThatIsNoPriIsStoredAsNull() {
        System.setProperty("install.referrer", "encrypted=" + android.util.Base64.encodeToString("nothing".toByteArray(), android.util.Base64.NO_WRAP))
        assertEquals("pipe://NULL", start().configBridge().referrer())
    }

    /**
     * With no referrer, first start stores nothing and logs installed_f_unknow. A referrer set
     * before the second start is not stored, so only the first run reads it.
     */
    @Test
    fun referrerIsReadOnFirstRunOnlyAndFailureIsOnlyLogged() {
        start()
        assertNull(prefs().getString("referrer", null))
        assertTrue(logged("EventLogger").contains("installed_f_unknow"))
        System.setProperty("install.referrer", "original")
        start()
        assertNull(prefs().getString("referrer", null))
    }
}
