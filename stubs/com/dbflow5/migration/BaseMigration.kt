/*
 * Replacement written for this project: the ORM under com.dbflow5 is served by no registry, so
 * this file holds the members the app calls, working over android.database.sqlite.
 */
package com.dbflow5.migration

import com.dbflow5.config.FlowManager
import com.dbflow5.database.DatabaseWrapper
import com.dbflow5.sql.SQLiteType
import kotlin.reflect.KClass

/**
 * One step of a schema upgrade. The database calls [onPreMigrate], then [migrate] on the
 * connection being upgraded, inside the upgrade's transaction.
 */
abstract class BaseMigration {
    open fun onPreMigrate() {}

    abstract fun migrate(database: DatabaseWrapper)
}

/**
 * Adds columns to the table of [table]: each [addColumn] (usually from [onPreMigrate]) queues one
 * ALTER TABLE ... ADD COLUMN, and [migrate] runs them in order.
 */
abstract class AlterTableMigration<T : Any>(private val table: KClass<T>) : BaseMigration() {
    private val columnDefinitions = ArrayList<String>()

    /**
     * Queues column [columnName] of type [sqLiteType]. [defaultValue] is an SQL literal given by
     * the migration (a DDL default cannot be a bound parameter); it fills the existing rows.
     */
    fun addColumn(sqLiteType: SQLiteType, columnName: String, defaultValue: String? = null) {
        var definition = "`$columnName` ${sqLiteType.name}"
        if (defaultValue != null) definition += " DEFAULT $defaultValue"
        columnDefinitions.add(definition)
    }

    override fun migrate(database: DatabaseWrapper) {
        val tableName = FlowManager.getModelAdapter(table.java).getName()
        columnDefinitions.forEach { database.execSQL("ALTER TABLE $tableName ADD COLUMN $it") }
    }
}
