/*
 * Adapts a cloud store object to the app's ISObject interface, mapping name to the object's class
 * name and reading fields by key.
 */
package com.ss.berris.saas

import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.ISucceedCallback
import java.util.Date

/** An object of the cloud data store, of the class [name]. */
class LCObject(private val obj: cn.leancloud.LCObject = cn.leancloud.LCObject()) : ISObject {

    var name: String
        get() = obj.className
        set(value) {
            obj.className = value
        }

    var objectId: String?
        get() = obj.objectId
        set(value) {
            obj.objectId = value
        }

    fun put(key: String, value: Any) {
        obj.fields.put(key, value)
    }

    fun save(callback: ISucceedCallback) {
        // save returns an error or null, and on success the object id must be set, because it is
        // passed to onSucceed.
        val error = obj.save()
        if (error == null) callback.onSucceed(obj.objectId!!) else callback.onFail(error)
    }

    override fun getString(key: String): String = obj.fields.optString(key)

    override fun getInt(key: String) = obj.fields.optInt(key)

    override fun updatedAt(): Date = obj.updatedAt
}
