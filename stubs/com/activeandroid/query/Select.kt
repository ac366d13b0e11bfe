// Stand-in for ActiveAndroid's query builder (not served): a SELECT on the model's table,
// with the where clause's values bound as parameters.
package com.activeandroid.query

import com.activeandroid.Model

class Select {

    private var table: Class<out Model>? = null
    private var where = ""
    private var args = arrayOf<String>()
    private var order = ""

    fun from(cls: Class<out Model>) = apply { table = cls }

    fun where(clause: String, vararg values: Any?) = apply {
        where = " WHERE $clause"
        args = values.map { it.toString() }.toTypedArray()
    }

    fun orderBy(order: String) = apply { this.order = " ORDER BY $order" }

    fun <T : Model> execute(): List<T> {
        @Suppress("UNCHECKED_CAST")
        val cls = table as Class<T>
        val result = ArrayList<T>()
        Model.database(cls).rawQuery("SELECT * FROM ${cls.simpleName}$where$order", args).use {
            while (it.moveToNext()) result.add(Model.load(cls, it))
        }
        return result
    }
}
