/*
 * Builds the app's unlock and upgrade dialogs and logs what they show. PremiumDialog takes the VIP
 * price from the activity's queried SKUs and buys through its BillingHelper. UnlockDialog and
 * FreeMethodDialog hand a status to a callback the caller supplies. PremiumDialog and
 * FreeMethodDialog report through their dismiss listener, so a value a button sets is read only
 * once the dialog closes. PurchaseAnalysis and UnlockAnalysis prefix event names before passing
 * them to EventLogger.
 */
package billing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.iris.launcher.edex.R
import com.ss.berris.IPremiumBridge
import com.ss.berris.ads.BaseInterstitialHome
import com.ss.berris.analysis.EventLogger
import indi.shinado.piping.bridge.IConfigBridge

object PremiumDialog {
    /** Offers VIP at its store price (a completed purchase is owned, so ProChecker answers pro); [then] gets how the dialog closed. */
    fun open(activity: BaseInterstitialHome, name: String, then: (IPremiumBridge.Status) -> Unit) {
        // Null when the SKU map has no VIP entry; the price then shows as "?" and the buy button
        // does nothing.
        val vip = activity.skuItems()[Skus.vip]
        // The purchase callback sets this before BillingHelper.purchase returns, so the value is
        // final when the button click closes the dialog and the dismiss listener reads it.
        var status = IPremiumBridge.Status.DISMISSED
        AlertDialog.Builder(activity).setTitle(R.string.go_premium).setMessage(activity.getString(R.string.go_premium_msg, vip?.price ?: "?"))
                .setPositiveButton(R.string.buy) { _, _ ->
                    if (vip != null) activity.billingHelper().purchase(vip) {
                        if (it != null) status = IPremiumBridge.Status.PURCHASED
                    }
                }
                .setOnDismissListener { then(status) }
                .show()
        // Logged as soon as the dialog shows; for example, name "theme" gives the event
        // "purchase_premium_theme".
        PurchaseAnalysis.logEvent(activity, "premium_$name")
    }
}

/** Offers the ways to unlock: NONE stands for watching an ad, GO_EARN_POINTS for earning points. */
class UnlockDialog(private val activity: Activity, private val from: String, private val preview: String = "", private val isWidget: Boolean = false) {
    /**
     * Only the two buttons call [then]; closing the dialog any other way reports nothing.
     */
    fun display(then: (IConfigBridge.Status) -> Unit) {
        // With from "widget", the logged event is "unlock_widget_unlock_show".
        UnlockAnalysis.log(activity, "${from}_unlock_show")
        AlertDialog.Builder(activity).setTitle(R.string.unlock).setMessage(preview)
                .setPositiveButton(R.string.watch_ad) { _, _ -> then(IConfigBridge.Status.NONE) }
                .setNeutralButton(R.string.earn_points) { _, _ -> then(IConfigBridge.Status.GO_EARN_POINTS) }
                .show()
    }
}

/** Offers a free way to unlock: earning points, or setting this app as the default home. */
class FreeMethodDialog(private val activity: Activity, private val name: String, private val type: Int) {

    /**
     * Does nothing until setCallback runs, and it must be set before the dialog is dismissed for
     * the status to reach anyone.
     */
    private var callback: (IConfigBridge.Status) -> Unit = {}

    fun setCallback(callback: (IConfigBridge.Status) -> Unit) {
        this.callback = callback
    }

    fun show() {
        // Stays NONE for the set-default choice, which opens the system home settings instead, and
        // when the dialog closes without a button.
        var status = IConfigBridge.Status.NONE
        // Any type other than TYPE_EARN_POINTS gets the set-default texts and action.
        val earn = type == TYPE_EARN_POINTS
        AlertDialog.Builder(activity).setMessage(if (earn) R.string.earn_points_msg else R.string.set_default_msg)
                .setPositiveButton(if (earn) R.string.earn_points else R.string.set_default) { _, _ ->
                    if (earn) status = IConfigBridge.Status.GO_EARN_POINTS
                    else activity.startActivity(Intent(Settings.ACTION_HOME_SETTINGS))
                }
                .setOnDismissListener { callback(status) }
                .show()
        // Logs, for example, "purchase_free_method_2" with [name] as its value.
        PurchaseAnalysis.logUserEvent(activity, name, "free_method_$type")
    }

    companion object {
        const val TYPE_EARN_POINTS = 1
        const val TYPE_SET_DEFAULT = 2
    }
}

/**
 * Prefixes every event with "purchase_"; logUserEvent also attaches the user id as the logged
 * value.
 */
object PurchaseAnalysis {

    fun logEvent(context: Context, event: String) = EventLogger.log(context, "purchase_$event")

    fun logUserEvent(context: Context, uId: String, event: String) = EventLogger.logValue(context, "purchase_$event", uId)
}

/**
 * Prefixes every event with "unlock_".
 */
object UnlockAnalysis {
    fun log(context: Context, event: String) = EventLogger.log(context, "unlock_$event")
}
