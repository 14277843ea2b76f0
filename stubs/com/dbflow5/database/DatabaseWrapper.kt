/*
 * Replacement written for this project: the ORM under com.dbflow5 is served by no registry, so
 * this file holds the members the app calls, working over android.database.sqlite.
 */
package com.dbflow5.database

import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteProgram

/**
 * One open database connection as the queries, adapters, migrations and transactions see it.
 */
interface DatabaseWrapper {
    fun execSQL(query: String)

    fun compileStatement(rawQuery: String): DatabaseStatement

    /**
     * Runs a query whose `?` placeholders take [bindArgs] in order, each bound with its own type.
     */
    fun rawQuery(query: String, bindArgs: List<Any?>): FlowCursor

    fun beginTransaction()

    fun setTransactionSuccessful()

    fun endTransaction()
}

/**
 * [DatabaseWrapper] over an android.database.sqlite connection.
 */
class AndroidDatabase(private val database: SQLiteDatabase) : DatabaseWrapper {
    override fun execSQL(query: String) = database.execSQL(query)

    override fun compileStatement(rawQuery: String) = DatabaseStatement(database.compileStatement(rawQuery))

    override fun rawQuery(query: String, bindArgs: List<Any?>): FlowCursor {
        // rawQuery(String, String[]) binds everything as text; the factory binds typed values
        // onto the prepared query before its cursor is built.
        val factory = SQLiteDatabase.CursorFactory { _, driver, editTable, sqliteQuery ->
            bindArgs.forEachIndexed { i, value -> sqliteQuery.bindValue(i + 1, value) }
            SQLiteCursor(driver, editTable, sqliteQuery)
        }
        return FlowCursor(database.rawQueryWithFactory(factory, query, null, null))
    }

    override fun beginTransaction() = database.beginTransaction()

    override fun setTransactionSuccessful() = database.setTransactionSuccessful()

    override fun endTransaction() = database.endTransaction()
}

/**
 * Binds one value at a 1-based position: whole numbers and booleans (1 or 0) as INTEGER, Float
 * and Double as REAL, null as NULL, anything else as its text.
 */
internal fun SQLiteProgram.bindValue(index: Int, value: Any?) {
    when (value) {
        null -> bindNull(index)
        is Float, is Double -> bindDouble(index, (value as Number).toDouble())
        is Number -> bindLong(index, value.toLong())
        is Boolean -> bindLong(index, if (value) 1L else 0L)
        else -> bindString(index, value.toString())
    }
}
