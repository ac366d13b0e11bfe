/*
 * Defines four-colour text schemes and a fixed set of ready-made templates.
 */
package com.ss.berris.configs

class ColorConfig(val baseColor: Int, val themeColor: Int, val pipeColor: Int, val fourthColor: Int)

object ColorTemplates {
    /**
     * Each value is a Long literal with full alpha, and toInt keeps its low 32 bits, so 0xFFFFFFFF
     * becomes -1; each call builds a new list.
     */
    fun templates() = listOf(
            ColorConfig(0xFFFFFFFF.toInt(), 0xFF4FC3F7.toInt(), 0xFF81C784.toInt(), 0xFFFFB74D.toInt()),
            ColorConfig(0xFF00FF41.toInt(), 0xFF008F11.toInt(), 0xFFB6FFB6.toInt(), 0xFF003B00.toInt()),
            ColorConfig(0xFFFFB000.toInt(), 0xFFFF5F00.toInt(), 0xFFFFE0A0.toInt(), 0xFF5F2F00.toInt()),
            ColorConfig(0xFFE0E0FF.toInt(), 0xFFBB86FC.toInt(), 0xFF03DAC6.toInt(), 0xFF3700B3.toInt()))
}
