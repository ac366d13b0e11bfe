// Stand-in for ActiveAndroid (not served): each Model subclass is a SQLite table named after the
// class, one column per declared field (Int and Long as INTEGER, the rest as TEXT).
package com.activeandroid

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import java.lang.reflect.Field
import java.lang.reflect.Modifier

abstract class Model {

    /**
     * Always inserts a new row, while ActiveAndroid updates the existing row once the model has an
     * id.
     */
    fun save(): Long {
        val values = ContentValues()
        for (field in columns(javaClass)) values.put(field.name, field.get(this)?.toString())
        return database(javaClass).insert(javaClass.simpleName, null, values)
    }

    companion object {
        private var db: SQLiteDatabase? = null

        fun columns(cls: Class<*>): List<Field> =
                cls.declaredFields.filter { !Modifier.isStatic(it.modifiers) }.onEach { it.isAccessible = true }

        fun database(cls: Class<*>): SQLiteDatabase {
            val context = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
            if (db?.path != context.getDatabasePath("ActiveAndroid.db").path) {
                db?.close()
                db = context.openOrCreateDatabase("ActiveAndroid.db", 0, null)
            }
            val database = db!!
            val defs = columns(cls).joinToString { it.name + if (it.type == Int::class.java || it.type == Long::class.java) " INTEGER" else " TEXT" }
            database.execSQL("CREATE TABLE IF NOT EXISTS ${cls.simpleName} (Id INTEGER PRIMARY KEY AUTOINCREMENT, $defs)")
            return database
        }

        fun <T : Model> load(cls: Class<T>, cursor: Cursor): T {
            val model = cls.getDeclaredConstructor().newInstance()
            for (field in columns(cls)) {
                val i = cursor.getColumnIndexOrThrow(field.name)
                field.set(model, when (field.type) {
                    Int::class.java -> cursor.getInt(i)
                    Long::class.java -> cursor.getLong(i)
                    else -> cursor.getString(i)
                })
            }
            return model
        }
    }
}
