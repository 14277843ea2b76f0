/*
 * Replacement written for this project: the ORM under com.cybenia is served by no registry, so
 * this file holds the members the app calls, working over android.database.sqlite.
 */
package com.cybenia.sql

/**
 * Column types a migration can add.
 */
enum class SQLiteType {
    INTEGER,
    TEXT,
}
