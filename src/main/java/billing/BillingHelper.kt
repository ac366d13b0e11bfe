package billing

import android.app.Activity
import com.android.vending.billing.PlayBilling
import com.ss.berris.impl.BerrisConfigBridge
import indi.shinado.piping.bill.PurchaseItem
import indi.shinado.piping.bill.SkuItem
import indi.shinado.piping.bill.SkusQueryCallback

interface BillingSetupListener {
    fun onReady()

    fun onFinished(isSuccess: Boolean)
}

/**
 * These names are the keys of BaseInterstitialHome.skuItems; PremiumDialog looks up vip there.
 */
object Skus {
    const val vip = "vip"
    const val vipDiscount = "vip_discount"
    const val basic = "basic"
    const val type = "inapp"
}

/** Talks to the store's billing service. */
class BillingHelper(private val activity: Activity) {

    private var connected = false

    fun setup(activity: Activity, listener: BillingSetupListener) {
        connected = PlayBilling.connect()
        // A failed connection calls only onFinished(false), never onReady.
        if (connected) listener.onReady() else listener.onFinished(false)
    }

    fun query(skus: List<String>, type: String, callback: SkusQueryCallback) {
        // Without a connection the callback gets null, not an empty list.
        callback.onSkuDetailsResponse(if (connected) PlayBilling.skuDetails(skus).map { SkuItem(it.first, it.second) } else null)
    }

    /**
     * Buys [sku]; [then] gets the completed purchase, or null. The attempt stays recorded until a
     * purchase completes, so that the next start can follow it up.
     */
    fun purchase(sku: SkuItem, then: (PurchaseItem?) -> Unit) {
        val bridge = BerrisConfigBridge(activity)
        // Set before the store call, so an attempt that never returns still leaves the flag set.
        bridge.setHasPurchaseAttempt(true)
        val orderId = if (connected) PlayBilling.purchase(sku.sku) else null
        // Cleared only when an order id comes back.
        if (orderId != null) bridge.setHasPurchaseAttempt(false)
        then(orderId?.let { PurchaseItem(sku.sku, sku.price, it) })
    }

    fun onResume() {
        if (!connected) connected = PlayBilling.connect()
    }

    fun onPause() {
        // Pausing drops the flag so that the next onResume connects again.
        connected = false
    }
}
