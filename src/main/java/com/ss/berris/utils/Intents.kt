/*
 * Opens a URL or an email draft through implicit intents. Both go through start, which turns a
 * missing handler into a debug log line instead of an exception, so callers get no sign of
 * failure.
 */
package com.ss.berris.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ss.common.Logger

object Intents {

    fun openUrl(context: Context, url: String) = start(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    /**
     * SENDTO with a mailto: URI asks only for apps that handle mailto links.
     */
    fun sendEmail(context: Context, to: String, subject: String, body: String) =
            start(context, Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$to")).putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, body))

    private fun start(context: Context, intent: Intent) {
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.d("Intents", "no activity for $intent")
        }
    }
}
