package com.ss.berris.analysis

import android.content.Context
import com.ss.common.Logger

/** The analytics service is not part of this program: events go to the log. */
object EventLogger {

    fun log(context: Context, event: String) = Logger.d("EventLogger", event)

    /**
     * Written as "key: value", e.g. "purchase_buy: u1".
     */
    fun logValue(context: Context, key: String, value: String) = Logger.d("EventLogger", "$key: $value")
}

class UbAnalysis(private val context: Context) {
    fun log(event: String) = Logger.d("UbAnalysis", event)
}
