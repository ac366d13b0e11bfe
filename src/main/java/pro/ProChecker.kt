package pro

import com.android.vending.billing.PlayBilling

/**
 * Any owned SKU counts as paid, whichever it is.
 */
object ProChecker {
    /** This install has paid: the store knows a purchase of it. */
    fun isPro() = PlayBilling.ownedSkus().isNotEmpty()
}
