/*
 * Replacement written for this project: the ORM under com.dbflow5 is served by no registry, so
 * this file holds the members the app calls, working over android.database.sqlite.
 */
package com.dbflow5.database

import android.database.Cursor
import android.database.CursorWrapper

/**
 * A query result read by column name. A column missing from the result and a NULL value both give
 * the default.
 */
class FlowCursor(cursor: Cursor) : CursorWrapper(cursor) {
    /** Index of the column holding a value, or -1 when it is absent or NULL in this row. */
    private fun valueIndex(columnName: String): Int {
        val index = getColumnIndex(columnName)
        return if (index != -1 && !isNull(index)) index else -1
    }

    fun getStringOrDefault(columnName: String): String? = getStringOrDefault(columnName, null)

    fun getStringOrDefault(columnName: String, defValue: String?): String? =
        valueIndex(columnName).let { if (it == -1) defValue else getString(it) }

    fun getIntOrDefault(columnName: String): Int = getIntOrDefault(columnName, 0)!!

    fun getIntOrDefault(columnName: String, defValue: Int?): Int? =
        valueIndex(columnName).let { if (it == -1) defValue else getInt(it) }

    fun getLongOrDefault(columnName: String): Long = getLongOrDefault(columnName, 0L)!!

    fun getLongOrDefault(columnName: String, defValue: Long?): Long? =
        valueIndex(columnName).let { if (it == -1) defValue else getLong(it) }

    fun getFloatOrDefault(columnName: String, defValue: Float?): Float? =
        valueIndex(columnName).let { if (it == -1) defValue else getFloat(it) }

    /** A non-zero INTEGER reads as true. */
    fun getBoolean(index: Int): Boolean = getInt(index) != 0
}
