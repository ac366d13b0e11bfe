/*
 * An event naming which configuration to start, as one of four type codes.
 */
package com.ss.arison.multiple

class StartConfigEvent(private val type: Int) {

    fun type() = type

    companion object {
        const val TYPE_CONSOLE = 1
        const val TYPE_WIDGET = 2
        const val TYPE_TEXT_COLOR = 3
        const val TYPE_SETTINGS = 4
    }
}
