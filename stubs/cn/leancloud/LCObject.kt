// Stand-in for the LeanCloud data service (not served): objects by class name, kept in process
// and in one JSON file per class under the app's files folder. Saving an object that has an
// objectId the store does not hold fails, as an update of a missing object does on the service.
package cn.leancloud

import android.content.Context
import org.json.JSONObject
import java.io.File
import java.util.Date
import java.util.UUID

class LCObject(var className: String = "") {

    var objectId: String? = null
    var updatedAt = Date(0)
    val fields = JSONObject()

    /** Returns an error message, or null when saved. */
    fun save(): String? {
        val table = table(className)
        val id = objectId
        if (id != null && !table.has(id)) return "Could not find object $id"
        val stored = if (id == null) JSONObject() else table.getJSONObject(id)
        fields.keys().forEach { stored.put(it, fields.get(it)) }
        objectId = id ?: UUID.randomUUID().toString()
        updatedAt = Date()
        stored.put("updatedAt", updatedAt.time)
        table.put(objectId!!, stored)
        file(className).writeText(table.toString())
        return null
    }

    companion object {
        private fun file(className: String): File {
            val context = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
            return File(context.filesDir, "leancloud-$className.json")
        }

        fun table(className: String): JSONObject =
                file(className).let { if (it.exists()) JSONObject(it.readText()) else JSONObject() }
    }
}

class LCQuery(private val className: String) {

    private val conditions = ArrayList<(LCObject) -> Boolean>()
    private var descending: String? = null

    fun whereEqualTo(key: String, value: Any) = apply { conditions.add { it.fields.opt(key) == value } }

    fun whereGreaterThan(key: String, value: Date) = apply { conditions.add { it.valueOf(key) > value.time } }

    fun orderByDescending(key: String) = apply { descending = key }

    /**
     * Returns every match, while the service caps a query at 100 results by default.
     */
    fun find(): List<LCObject> {
        val table = LCObject.table(className)
        val all = table.keys().asSequence().map { id ->
            LCObject(className).also {
                val stored = table.getJSONObject(id)
                it.objectId = id
                it.updatedAt = Date(stored.getLong("updatedAt"))
                stored.keys().forEach { k -> if (k != "updatedAt") it.fields.put(k, stored.get(k)) }
            }
        }.filter { o -> conditions.all { it(o) } }.toList()
        val key = descending ?: return all
        return all.sortedByDescending { it.valueOf(key) }
    }

    private fun LCObject.valueOf(key: String) = if (key == "updatedAt") updatedAt.time else fields.optLong(key)
}
