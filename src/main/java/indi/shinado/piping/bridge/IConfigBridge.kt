/*
 * Interfaces that a configuration or campaign host implements. IConfigBridge covers colour
 * templates, ad unlocking, redeeming, the store and rating, and passes its results to the given
 * lambdas; ICampaignBridge shows campaigns and theme lists.
 */
package indi.shinado.piping.bridge

import android.view.View
import android.view.ViewGroup

interface IConfigBridge {

    /**
     * AdsTest gets APPLIED after an ad, GO_EARN_POINTS for earning points and NONE on a cancel.
     */
    enum class Status { NONE, APPLIED, GO_EARN_POINTS }

    fun selectColorTemplate(from: String)

    fun watchAdToUnlock(from: String, preview: String, isWidget: Boolean, then: (Status) -> Unit)

    fun showFreeMethodDialog(name: String, then: (Status) -> Unit)

    fun redeem(code: String)

    fun store()

    fun rateUs(then: (Boolean) -> Unit)
}

interface ICampaignBridge {

    fun displayCampaign(parent: ViewGroup, key: String, from: String, onSucceed: () -> Unit, onFailed: () -> Unit, onClicked: () -> Unit)

    fun displayThemes(from: String)

    fun displayThemes(from: String, view: View, then: () -> Unit)
}
