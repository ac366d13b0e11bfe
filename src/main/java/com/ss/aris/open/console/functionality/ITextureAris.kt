package com.ss.aris.open.console.functionality

/**
 * Stored text colours are keyed by ordinal, so reordering ColorType changes which colour each type
 * reads.
 */
interface ITextureAris {
    /** The ordinal is what the R.integer.color_* values hold. */
    enum class ColorType { BASE, THEME, PIPE }
}
