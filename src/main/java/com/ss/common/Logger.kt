/*
 * Sends debug lines to Android's Log under the caller's tag; tests read them back through
 * ShadowLog.
 */
package com.ss.common

import android.util.Log

object Logger {
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
