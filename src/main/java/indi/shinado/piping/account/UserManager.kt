package indi.shinado.piping.account

import android.content.Context
import android.content.pm.PackageManager

class UserInfo(var id: String?, var packageName: String, var nickName: String, var isPremium: Boolean, var isVIPPremium: Boolean)

class LoginRequestEvent

/**
 * The user signed in to this app, or, with a package name, to that other installed app of the
 * family (the apps share one user id, so each can read the others' stored user).
 */
class UserManager(context: Context, packageName: String? = null) {

    /**
     * createPackageContext throws when the named app is not installed. prefs is then null, user
     * reads null and login writes nothing.
     */
    private val prefs = try {
        (if (packageName == null) context else context.createPackageContext(packageName, 0)).getSharedPreferences("user", Context.MODE_PRIVATE)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    val user: UserInfo?
        get() {
            val p = prefs ?: return null
            // A stored user needs a packageName. Without one, user is null even when the other
            // keys are present.
            val packageName = p.getString("packageName", null) ?: return null
            // The "" default keeps the !! from failing when no nickName is stored.
            return UserInfo(p.getString("id", null), packageName, p.getString("nickName", "")!!, p.getBoolean("isPremium", false), p.getBoolean("isVIPPremium", false))
        }

    fun login(user: UserInfo) {
        // apply writes to disk later, but a read of user right after already sees the new values.
        prefs?.edit()?.putString("id", user.id)?.putString("packageName", user.packageName)?.putString("nickName", user.nickName)
                ?.putBoolean("isPremium", user.isPremium)?.putBoolean("isVIPPremium", user.isVIPPremium)?.apply()
    }
}
