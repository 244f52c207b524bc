package com.de.jump.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase

/**
 * Reads provinces and cities from the region database. Opens it on the first query, so it may be
 * made before the context is attached.
 */
class RegionDao(private val context: Context) {
    private val open = lazy {
        LocationDbUtils.init(context)
        SQLiteDatabase.openDatabase(
            context.getDatabasePath(LocationDbUtils.DB_NAME).path, null, SQLiteDatabase.OPEN_READONLY
        )
    }
    private val db by open

    /** Province names, in the order of provinceRealList. */
    val provinceList: List<String>
        get() = query("0") { getString(1) }

    val provinceRealList: List<Int>
        get() = query("0") { getInt(0) }

    fun getCityList(provinceId: String): List<String> = query(provinceId) { getString(1) }

    fun getCityRealList(provinceId: String): List<Int> = query(provinceId) { getInt(0) }

    fun closeDb() {
        if (open.isInitialized()) db.close()
    }

    private fun <T> query(parentId: String, row: android.database.Cursor.() -> T): List<T> =
        db.rawQuery("SELECT id, name FROM region WHERE parent_id = ? ORDER BY id", arrayOf(parentId)).use {
            val out = mutableListOf<T>()
            while (it.moveToNext()) out += it.row()
            out
        }
}
