/*
 * Reads one nullable text column at fixed cursor position 38 to 41, chosen by columnType, as
 * String, Long or Int.
 */
package app.calendar.sync

import android.database.Cursor

class NullableColumnReader(
    private val cursor: Cursor,
    private val columnType: Int
) : Function0<Any?> {
    override fun invoke(): Any? = when (columnType) {
        0 -> if (cursor.isNull(38)) null else cursor.getString(38)
        1 -> if (cursor.isNull(39)) null else cursor.getString(39)
        // Text that does not parse as a number gives null.
        2 -> if (cursor.isNull(40)) null else cursor.getString(40)?.toLongOrNull()
        else -> if (cursor.isNull(41)) null else cursor.getString(41)?.toIntOrNull()
    }
}
