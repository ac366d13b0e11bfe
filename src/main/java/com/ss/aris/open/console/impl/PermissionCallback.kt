/*
 * Callbacks that BaseInterstitialHome's requestPermission and requestResult report their outcomes
 * to.
 */
package com.ss.aris.open.console.impl

import android.content.Intent

interface PermissionCallback {
    fun onPermissionResult(granted: Boolean, asked: Boolean)
}

interface ResultCallback {
    fun onActivityResult(resultCode: Int, data: Intent?)
}
