package com.ss.berris.impl

import android.content.Context
import kotlin.random.Random

object SuffixHelper {
    /** This install's variant index (0 to 9), chosen once and kept. */
    fun getSuffix(context: Context): Int {
        val prefs = context.getSharedPreferences("berris", Context.MODE_PRIVATE)
        // Written only when absent, so every later call returns the same index.
        if (!prefs.contains("suffix")) prefs.edit().putInt("suffix", Random.nextInt(10)).apply()
        return prefs.getInt("suffix", 0)
    }
}
