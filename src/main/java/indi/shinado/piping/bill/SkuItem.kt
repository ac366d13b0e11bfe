/*
 * Billing value types, and the callback that a product-details query answers, possibly with null.
 */
package indi.shinado.piping.bill

class SkuItem(val sku: String, val price: String)

class PurchaseItem(val skuId: String, val price: String, val orderId: String)

interface SkusQueryCallback {
    fun onSkuDetailsResponse(result: List<SkuItem>?)
}
