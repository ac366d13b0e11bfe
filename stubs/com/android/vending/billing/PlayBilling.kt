// Stand-in for Play's billing service, which is not rebuilt: it answers unpaid (no purchase
// completes, nothing is owned). Its SKU list with prices comes from billing-skus.properties.
// Only a test's own call to answerPaid makes it answer paid.
package com.android.vending.billing

import java.util.Properties

object PlayBilling {

    private var paidOrderId: String? = null
    private val owned = ArrayList<String>()

    fun answerPaid(orderId: String?) {
        paidOrderId = orderId
        owned.clear()
    }

    fun connect() = true

    fun skuDetails(skus: List<String>): List<Pair<String, String>> {
        val prices = Properties()
        javaClass.getResourceAsStream("/billing-skus.properties")?.use { prices.load(it) }
        return skus.filter { prices.containsKey(it) }.map { it to prices.getProperty(it) }
    }

    /** The order id of a completed purchase, or null: unpaid. */
    fun purchase(sku: String): String? = paidOrderId?.also { owned.add(sku) }

    fun ownedSkus(): List<String> = owned
}
