// Stand-in for the sign-in service (not rebuilt): it signs in the account typed in, keeping
// one "Users" object per account in the cloud data store, and answers that object.
package signin

import cn.leancloud.LCObject
import cn.leancloud.LCQuery

object SignInService {

    fun signIn(account: String): LCObject {
        LCQuery("Users").whereEqualTo("account", account).find().firstOrNull()?.let { return it }
        val user = LCObject("Users")
        user.fields.put("account", account)
        user.save()
        return user
    }
}
