package com.de.jump.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The region database (China's provinces and their cities, table region(id, parent_id, name),
 * provinces under parent 0), built once from assets/region.csv.
 */
object LocationDbUtils {
    const val DB_NAME = "region.db"
    private const val ASSET = "region.csv"

    /** Makes the database ready; any thread, any number of times. */
    @JvmStatic
    @Synchronized
    fun init(context: Context) {
        object : SQLiteOpenHelper(context.applicationContext, DB_NAME, null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL("CREATE TABLE region (id INTEGER PRIMARY KEY, parent_id INTEGER NOT NULL, name TEXT NOT NULL)")
                context.assets.open(ASSET).bufferedReader().useLines { lines ->
                    lines.drop(1).filter { it.isNotBlank() }.forEach {
                        val (id, parentId, name) = it.split(',')
                        db.execSQL("INSERT INTO region (id, parent_id, name) VALUES (?, ?, ?)", arrayOf(id.toInt(), parentId.toInt(), name.trim()))
                    }
                }
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }.apply {
            readableDatabase
            close()
        }
    }
}
