/*
 * Replacement written for this project: the ORM under com.dbflow5 is served by no registry, so
 * this file holds the members the app calls, working over android.database.sqlite.
 */
package com.dbflow5.config

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.dbflow5.adapter.ModelAdapter
import com.dbflow5.database.AndroidDatabase
import com.dbflow5.database.DatabaseWrapper
import com.dbflow5.migration.BaseMigration
import com.dbflow5.transaction.ITransaction
import java.util.TreeMap

/**
 * One SQLite database file. The app declares each database as an abstract subclass; a concrete
 * subclass of that gives [databaseVersion] and, in its constructor, registers the adapters of its
 * tables with [addModelAdapter] and its migrations with [addMigration]. It is then put into a
 * [DatabaseHolder].
 *
 * The file, "[databaseName].db", is opened on first use. A new file gets every registered table
 * from the adapters' creation queries, then its first rows from [onCreate]; an older version runs
 * the migrations of each later version up to [databaseVersion], in version order and, within a
 * version, in the order they were added.
 *
 * The database is itself a [DatabaseWrapper] over its writable connection.
 */
abstract class DBFlowDatabase : DatabaseWrapper {
    private val modelAdapters = LinkedHashMap<Class<*>, ModelAdapter<*>>()
    private val migrations = TreeMap<Int, MutableList<BaseMigration>>()

    abstract val databaseVersion: Int

    /** Defaults to the simple name of [associatedDatabaseClassFile]. */
    open val databaseName: String
        get() = associatedDatabaseClassFile.simpleName

    /** The app's database class, the one directly below DBFlowDatabase that callers look up. */
    val associatedDatabaseClassFile: Class<*>
        get() {
            var type: Class<*> = javaClass
            while (type.superclass != DBFlowDatabase::class.java) {
                type = type.superclass
            }
            return type
        }

    protected fun addModelAdapter(adapter: ModelAdapter<*>) {
        modelAdapters[adapter.getTable()] = adapter
    }

    protected fun addMigration(version: Int, migration: BaseMigration) {
        migrations.getOrPut(version) { ArrayList() }.add(migration)
    }

    /** Runs once, in the creation transaction, after a new file got its tables: its first rows. */
    protected open fun onCreate(database: DatabaseWrapper) {}

    internal val tables: Set<Class<*>>
        get() = modelAdapters.keys

    @Suppress("UNCHECKED_CAST")
    internal fun <T : Any> getModelAdapterForTable(table: Class<T>): ModelAdapter<T>? = modelAdapters[table] as ModelAdapter<T>?

    private val openHelper by lazy { OpenHelper() }

    private val writableDatabase: AndroidDatabase
        get() = AndroidDatabase(openHelper.writableDatabase)

    /**
     * Runs [transaction] inside one database transaction and returns its result. An exception
     * rolls everything back and reaches the caller.
     */
    fun <R> executeTransaction(transaction: ITransaction<R>): R {
        val database = writableDatabase
        database.beginTransaction()
        try {
            val result = transaction.execute(database)
            database.setTransactionSuccessful()
            return result
        } finally {
            database.endTransaction()
        }
    }

    override fun execSQL(query: String) = writableDatabase.execSQL(query)

    override fun compileStatement(rawQuery: String) = writableDatabase.compileStatement(rawQuery)

    override fun rawQuery(query: String, bindArgs: List<Any?>) = writableDatabase.rawQuery(query, bindArgs)

    override fun beginTransaction() = writableDatabase.beginTransaction()

    override fun setTransactionSuccessful() = writableDatabase.setTransactionSuccessful()

    override fun endTransaction() = writableDatabase.endTransaction()

    private inner class OpenHelper : SQLiteOpenHelper(FlowManager.context, "$databaseName.db", null, databaseVersion) {
        override fun onCreate(db: SQLiteDatabase) {
            val database = AndroidDatabase(db)
            modelAdapters.values.forEach { database.execSQL(it.getCreationQuery()) }
            this@DBFlowDatabase.onCreate(database)
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            val database = AndroidDatabase(db)
            migrations.subMap(oldVersion, false, newVersion, true).values.flatten().forEach {
                it.onPreMigrate()
                it.migrate(database)
            }
        }
    }
}
