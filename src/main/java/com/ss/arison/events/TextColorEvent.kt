/*
 * Event payloads: a text colour for one ColorType, and the JSON of an applied theme.
 */
package com.ss.arison.events

import com.ss.aris.open.console.functionality.ITextureAris

class TextColorEvent(val type: ITextureAris.ColorType, val color: Int)

class ThemeAppliedEvent(val json: String)
