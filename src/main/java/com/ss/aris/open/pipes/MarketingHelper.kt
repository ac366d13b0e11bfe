package com.ss.aris.open.pipes

import android.util.Base64

object MarketingHelper {
    /** The referrer payload is Base64; the files name no key or cipher, so none is applied. */
    fun decrypt(base64: String) = try {
        // Malformed Base64 gives an empty string instead of throwing.
        String(Base64.decode(base64, Base64.DEFAULT))
    } catch (e: IllegalArgumentException) {
        ""
    }
}
