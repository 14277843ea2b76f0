/*
 * Replacement written for this project: the ORM under com.dbflow5 is served by no registry, so
 * this file holds the members the app calls, working over android.database.sqlite.
 */
package com.dbflow5

/**
 * String helpers used by the table adapters (column-name quoting) and by app code.
 */
object StringUtils {
    /**
     * Wraps a column or table name in backquotes unless it already has them, so `name` and name
     * both come out as `name`.
     */
    @JvmStatic
    fun quoteIfNeeded(name: String?): String? {
        if (name == null || name.length > 1 && name.startsWith('`') && name.endsWith('`')) {
            return name
        }
        return "`$name`"
    }

    @JvmStatic
    fun isNullOrEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()
}

/**
 * True for null and for "".
 */
fun String?.isNullOrEmpty(): Boolean = StringUtils.isNullOrEmpty(this)
