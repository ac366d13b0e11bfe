/*
 * A contract for premium checks and for the premium offer with its outcome.
 */
package com.ss.berris

interface IPremiumBridge {

    enum class Status { PURCHASED, DISMISSED }

    fun isVip(): Boolean

    fun isPremium(): Boolean

    fun showPremium(fromPush: Boolean, name: String, then: (Status) -> Unit)
}
