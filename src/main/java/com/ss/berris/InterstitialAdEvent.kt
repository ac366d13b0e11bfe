/*
 * An event carrying an ad placement, a tag and whether to show the ad.
 */
package com.ss.berris

class InterstitialAdEvent(private val placement: Int, private val tag: String, private val show: Boolean) {

    fun placement() = placement

    fun tag() = tag

    fun show() = show
}
