/*
 * Click and dismiss listeners for Home's dialogs: buying VIP, plain closing, rating, and theme
 * display. Each listener holds the dialog or callback it acts on.
 */
package com.ss.berris.home

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import billing.PurchaseAnalysis
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.bill.SkuItem

/** Starts the purchase of [sku]; a completed one reaches Home.onPurchaseComplete. */
class BuyVipClickListener(private val home: Home, private val uId: String, private val sku: SkuItem, private val dialog: Dialog, private val user: UserInfo) : View.OnClickListener {
    /**
     * Logs "purchase_buy" with the user id, closes the dialog and then buys; a null purchase
     * result does nothing.
     */
    override fun onClick(v: View) {
        PurchaseAnalysis.logUserEvent(home, uId, "buy")
        dialog.dismiss()
        home.billingHelper().purchase(sku) { item ->
            if (item != null) home.onPurchaseComplete(user, item)
        }
    }
}

class DismissClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) = dialog.dismiss()
}

class RateDismissClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) = dialog.dismiss()
}

/** A rate dialog closed without rating answers false. */
class RateDismissListener(private val then: (Boolean) -> Unit) : DialogInterface.OnDismissListener {
    /**
     * Answers false on every dismissal, whatever closed the dialog.
     */
    override fun onDismiss(dialog: DialogInterface) = then(false)
}

class AdsRemovedClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) = dialog.dismiss()
}

class ThemesDisplayCallback(private val then: () -> Unit) {
    fun onDisplayed() = then()
}
