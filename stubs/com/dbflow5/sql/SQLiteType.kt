/*
 * Replacement written for this project: the ORM under com.dbflow5 is served by no registry, so
 * this file holds the members the app calls, working over android.database.sqlite.
 */
package com.dbflow5.sql

/**
 * Column types a migration can add.
 */
enum class SQLiteType {
    INTEGER,
    TEXT,
}
