/*
 * A thin layer over LeanCloud queries. SaasQuery wraps an LCQuery, and its condition builders
 * return the same SaasQuery for chaining. find runs the query on the calling thread and hands each
 * result to the callback wrapped as an LCObject.
 */
package indi.shinado.piping.saas

import android.content.Context
import cn.leancloud.LCQuery
import com.ss.berris.saas.LCObject
import java.util.Date

interface ISObject {
    fun getString(key: String): String

    fun getInt(key: String): Int

    fun updatedAt(): Date
}

interface IFoundCallback {
    fun found(found: List<ISObject>?)

    fun onFailed()
}

interface ISucceedCallback {
    fun onSucceed(respond: String)

    fun onFail(respond: String)
}

class SaasQuery(private val query: LCQuery) {

    fun greaterThan(field: String, value: Date) = apply { query.whereGreaterThan(field, value) }

    fun orderByDescending(field: String) = apply { query.orderByDescending(field) }

    fun find(callback: IFoundCallback) = callback.found(query.find().map { LCObject(it) })
}

object SaasFactory {
    fun getThemes(context: Context) = SaasQuery(LCQuery("Themes"))
}
