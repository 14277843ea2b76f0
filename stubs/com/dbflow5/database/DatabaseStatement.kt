/*
 * Replacement written for this project: the ORM under com.dbflow5 is served by no registry, so
 * this file holds the members the app calls, working over android.database.sqlite.
 */
package com.dbflow5.database

import android.database.sqlite.SQLiteStatement
import java.io.Closeable

/**
 * A compiled statement whose `?` placeholders the table adapters fill by 1-based position.
 */
class DatabaseStatement(private val statement: SQLiteStatement) : Closeable {
    fun bindLong(index: Int, value: Long) = statement.bindLong(index, value)

    fun bindString(index: Int, value: String) = statement.bindString(index, value)

    fun bindNumberOrNull(index: Int, value: Number?) = statement.bindValue(index, value)

    fun bindStringOrNull(index: Int, value: String?) = statement.bindValue(index, value)

    fun bindFloatOrNull(index: Int, value: Float?) = statement.bindValue(index, value)

    internal fun bindValue(index: Int, value: Any?) = statement.bindValue(index, value)

    /** Row id of the inserted row. */
    fun executeInsert(): Long = statement.executeInsert()

    /** Number of rows changed. */
    fun executeUpdateDelete(): Int = statement.executeUpdateDelete()

    override fun close() = statement.close()
}
