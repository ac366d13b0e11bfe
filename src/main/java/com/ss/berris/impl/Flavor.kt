package com.ss.berris.impl

import android.content.Context

/** This build's flavour: the Play build, not the news one. */
object Flavor {

    /**
     * Constant for this build; context does not change it.
     */
    fun channel(context: Context) = "gp"

    fun channelCode() = "gp"

    fun versionCode() = 1

    fun isNewsFlavor() = false

    fun useWebSupport() = false
}
