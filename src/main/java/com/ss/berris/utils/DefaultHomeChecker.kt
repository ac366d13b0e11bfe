/*
 * Reports, as 1 or 0, whether the HOME intent resolves to this app as the default launcher.
 */
package com.ss.berris.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

class DefaultHomeChecker(private val context: Context) {
    /** 1 when this app is the default home, else 0. */
    fun state(): Int {
        val home = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        // A null result, or a match in any other package, gives 0.
        val info = context.packageManager.resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY)
        return if (info?.activityInfo?.packageName == context.packageName) 1 else 0
    }
}
