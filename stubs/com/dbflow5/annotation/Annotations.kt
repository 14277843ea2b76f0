/*
 * Replacement written for this project: the ORM under com.dbflow5 is served by no registry, so
 * this file holds the members the app calls, working over android.database.sqlite.
 */
package com.dbflow5.annotation

import kotlin.reflect.KClass

/**
 * Marks a model class as a table of the given database. The table adapters (the *_Table classes)
 * carry the mapping; nothing reads this annotation at run time.
 */
annotation class Table(val database: KClass<*>)

/** Marks the key column of a model. */
annotation class PrimaryKey

/** Marks a column whose values are unique. */
annotation class Unique

/** Marks a model property that has no column. */
annotation class ColumnIgnore
