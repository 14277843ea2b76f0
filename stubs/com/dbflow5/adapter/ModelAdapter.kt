/*
 * Replacement written for this project: the ORM under com.dbflow5 is served by no registry, so
 * this file holds the members the app calls, working over android.database.sqlite.
 */
package com.dbflow5.adapter

import com.dbflow5.config.DBFlowDatabase
import com.dbflow5.database.DatabaseStatement
import com.dbflow5.database.DatabaseWrapper
import com.dbflow5.database.FlowCursor
import com.dbflow5.query.OperatorGroup
import com.dbflow5.query.SQLite
import com.dbflow5.query.property.IProperty
import com.dbflow5.query.property.Property

/**
 * Maps model class [T] to its table. A subclass per table (the *_Table classes) gives the SQL, the
 * parameter bindings and the mapping from a cursor row; this class runs them.
 */
abstract class ModelAdapter<T : Any>(@Suppress("UNUSED_PARAMETER") databaseDefinition: DBFlowDatabase) {
    abstract fun getTable(): Class<T>

    /** The table name, backquoted. */
    abstract fun getName(): String

    abstract fun getType(): ObjectType

    abstract fun getCreationQuery(): String

    abstract fun getAllColumnProperties(): Array<IProperty>

    abstract fun getProperty(columnName: String): Property<*>

    abstract fun getInsertStatementQuery(): String

    abstract fun getUpdateStatementQuery(): String

    abstract fun getDeleteStatementQuery(): String

    /** An INSERT OR REPLACE with the same placeholders as the insert. */
    abstract fun getSaveStatementQuery(): String

    abstract fun bindToInsertStatement(statement: DatabaseStatement, model: T)

    abstract fun bindToUpdateStatement(statement: DatabaseStatement, model: T)

    abstract fun bindToDeleteStatement(statement: DatabaseStatement, model: T)

    /** The condition that finds [model]'s row by its key. */
    abstract fun getPrimaryConditionClause(model: T): OperatorGroup

    /** A new model from the cursor's current row. */
    abstract fun loadFromCursor(cursor: FlowCursor, wrapper: DatabaseWrapper): T

    open fun exists(model: T, wrapper: DatabaseWrapper): Boolean =
        SQLite.selectCountOf().from(getTable()).where(getPrimaryConditionClause(model)).hasData(wrapper)

    /** Receives the row id SQLite gave an inserted model; tables without an auto key ignore it. */
    open fun updateAutoIncrement(model: T, id: Number) {}

    /** Inserts [model] and hands the new row id to [updateAutoIncrement]; returns that id. */
    fun insert(model: T, wrapper: DatabaseWrapper): Long = write(getInsertStatementQuery(), model, wrapper)

    /** Inserts [model] or replaces the row with its key; true when a row was written. */
    fun save(model: T, wrapper: DatabaseWrapper): Boolean = write(getSaveStatementQuery(), model, wrapper) > -1

    /** Writes [model] over its row; true when a row changed. */
    fun update(model: T, wrapper: DatabaseWrapper): Boolean =
        wrapper.compileStatement(getUpdateStatementQuery()).use { statement ->
            bindToUpdateStatement(statement, model)
            statement.executeUpdateDelete() > 0
        }

    /** Removes [model]'s row; true when a row was removed. */
    fun delete(model: T, wrapper: DatabaseWrapper): Boolean =
        wrapper.compileStatement(getDeleteStatementQuery()).use { statement ->
            bindToDeleteStatement(statement, model)
            statement.executeUpdateDelete() > 0
        }

    private fun write(query: String, model: T, wrapper: DatabaseWrapper): Long =
        wrapper.compileStatement(query).use { statement ->
            bindToInsertStatement(statement, model)
            statement.executeInsert().also { id ->
                if (id > -1) updateAutoIncrement(model, id)
            }
        }
}
