package market

import android.content.Context

object MarketUtils {

    fun appUrl(context: Context, packageName: String) = "market://details?id=$packageName"

    /** A Play order id: GPA. and four groups of digits, with an optional renewal suffix. */
    fun isValidOrderId(orderId: String) = Regex("GPA\\.\\d{4}-\\d{4}-\\d{4}-\\d{5}(\\.\\.\\d+)?").matches(orderId)
}
