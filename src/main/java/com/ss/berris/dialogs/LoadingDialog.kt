package com.ss.berris.dialogs

import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * The dialog is already showing when create returns.
 */
object LoadingDialog {
    /** Shows a dialog that the user cannot cancel; the caller dismisses it. */
    fun create(context: Context, title: String, message: String): Dialog =
            AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false).show()
}
