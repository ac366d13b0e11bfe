/*
 * Handles account actions backed by the cloud store: AccountHelper redeems codes and LoginActivity
 * signs a user in. Both set VIP through BerrisConfigBridge when the store says so, and neither
 * clears it. The store query and the sign-in are called inline, and their results are used
 * directly.
 */
package com.ss.berris.accounts

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import cn.leancloud.LCQuery
import com.iris.launcher.edex.R
import com.ss.berris.impl.BerrisConfigBridge
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserManager
import signin.SignInService

class AccountHelper(private val activity: Activity) {

    /**
     * Kept so that destroy can dismiss the result dialog if the activity goes away while it shows.
     */
    private var dialog: Dialog? = null

    /** A known, unused code from the cloud store makes this install VIP and is marked used. */
    fun redeem(code: String) {
        // Only the first matching record counts; no match means the code is refused.
        val found = LCQuery("RedeemCodes").whereEqualTo("code", code).find().firstOrNull()
        val valid = found != null && !found.fields.optBoolean("used")
        if (valid) {
            // The code is marked used and saved, and then this install becomes VIP.
            found!!.fields.put("used", true)
            found.save()
            BerrisConfigBridge(activity).setVIP(true)
        }
        dialog = AlertDialog.Builder(activity).setMessage(if (valid) R.string.redeem_succeeded else R.string.redeem_refused).show()
    }

    fun destroy() {
        dialog?.dismiss()
    }
}

/** Signs in the account typed in, through the sign-in service. */
class LoginActivity : AppCompatActivity() {

    /**
     * Builds the form in code: a text field above a button, stacked vertically.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val account = EditText(this)
        account.setHint(R.string.account)
        val login = Button(this)
        login.setText(R.string.login)
        login.setOnClickListener {
            val name = account.text.toString().trim()
            // A name that is blank or only whitespace puts an error on the field and stops the
            // login.
            if (name.isEmpty()) {
                account.error = getString(R.string.account_required)
                return@setOnClickListener
            }
            val user = SignInService.signIn(name)
            // The signed-in user's "isVIP" field fills both flag arguments of UserInfo.
            val vip = user.fields.optBoolean("isVIP")
            UserManager(this).login(UserInfo(user.objectId, packageName, name, vip, vip))
            // Writes the VIP flag locally only when it is true, so false leaves any earlier VIP
            // state in place.
            if (vip) BerrisConfigBridge(this).setVIP(true)
            finish()
        }
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(account)
        layout.addView(login)
        setContentView(layout)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }
}
