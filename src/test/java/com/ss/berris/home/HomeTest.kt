/*
 * Base class for the Home tests under Robolectric. config writes remote-config values, and start
 * launches Home as the launcher would. The helpers idle the main looper, find the latest showing
 * dialog, collect visible text, find views by class, tap and read the log. A set
 * "install.referrer" property makes start register an install-referrer service first. tearDown
 * destroys each Home still alive and clears both properties and the remote config, so one test's
 * setup does not reach the next.
 */
package com.ss.berris.home

import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.remoteconfig.RemoteConfig
import com.android.vending.billing.PlayBilling
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.Properties

/** Starts Home as the launcher does, with remote-config values and launch extras of a test's own. */
@RunWith(RobolectricTestRunner::class)
abstract class HomeTest {

    /**
     * Every controller that start built, kept for tearDown.
     */
    private val started = ArrayList<ActivityController<Home>>()

    fun config(vararg values: Pair<String, String>) {
        // Each call writes a new file holding only the given pairs and points
        // "remoteconfig.values" at it before re-initialising RemoteConfig; call it before start
        // for values Home reads at launch.
        val file = File.createTempFile("remote-config", ".properties")
        file.deleteOnExit()
        val properties = Properties()
        values.forEach { properties.setProperty(it.first, it.second) }
        file.writer().use { properties.store(it, null) }
        System.setProperty("remoteconfig.values", file.path)
        RemoteConfig().init()
    }

    fun start(vararg extras: Pair<String, Any>): Home {
        System.getProperty("install.referrer")?.let { installStore(it) }
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // Int extras stay ints and everything else is put as its string; for example, true becomes
        // "true".
        extras.forEach { (k, v) -> if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v.toString()) }
        // setup() runs create, start and resume, and idle then runs what those steps posted.
        val controller = Robolectric.buildActivity(Home::class.java, intent).setup()
        started.add(controller)
        idle()
        return controller.get()
    }

    /** Stands in for the Play Store on the device: its install-referrer service answers [referrer]. */
    private fun installStore(referrer: String) {
        // Registers the package, the service and its bind action, then binds that component to a
        // stub whose answer carries referrer under "install_referrer".
        val service = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = service.packageName; longVersionCode = 80837300 })
        shadowOf(app.packageManager).addServiceIfNotPresent(service)
        shadowOf(app.packageManager).addIntentFilterForService(service, IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"))
        shadowOf(app).setComponentNameAndServiceForBindService(service, object : IGetInstallReferrerService.Stub() {
            override fun c(request: Bundle) = Bundle().apply { putString("install_referrer", referrer) }
        })
    }

    fun idle() = ShadowLooper.idleMainLooper()

    /**
     * Only a dialog that is still showing counts, so tests can assert null after a close.
     */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /**
     * Depth-first, each visible TextView's text followed by a newline; hidden TextViews add
     * nothing, but the children of every ViewGroup are still visited.
     */
    fun texts(view: View?): String = when (view) {
        is TextView -> if (view.visibility == View.VISIBLE) view.text.toString() + "\n" else ""
        is ViewGroup -> (0 until view.childCount).joinToString("") { texts(view.getChildAt(it)) }
        else -> ""
    }

    fun <T : View> find(view: View?, cls: Class<T>): T? = when {
        cls.isInstance(view) -> cls.cast(view)
        // The first match in child order, searching depth-first, or null.
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), cls) }
        else -> null
    }

    fun tap(view: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        // DOWN and then UP at the same point 10 ms later, sharing one down time, so the view sees
        // a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0))
    }

    /**
     * Empty when no dialog is showing.
     */
    fun dialogText() = texts(dialog()?.window?.decorView)

    fun logged(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @After
    fun tearDown() {
        // Only controllers whose Home is not yet destroyed are shut down.
        started.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        System.clearProperty("remoteconfig.values")
        System.clearProperty("install.referrer")
        RemoteConfig().init()
        PlayBilling.answerPaid(null)
    }
}
