/*
 * Replacement written for this project: the ORM under com.dbflow5 is served by no registry, so
 * this file holds the members the app calls, working over android.database.sqlite.
 */
package com.dbflow5.config

import android.content.Context
import com.dbflow5.adapter.ModelAdapter

/**
 * Entry point: [init] loads the app's [DatabaseHolder]; the lookups then find databases by their
 * app class and adapters by their model class.
 */
object FlowManager {
    /** The app's [DatabaseHolder] subclass, created by [init] through its no-argument constructor. */
    const val DATABASE_HOLDER_CLASS = "me.sysavan.calendar.data.db.AppDatabaseHolder"

    @Volatile
    private var appContext: Context? = null

    @Volatile
    private var holder: DatabaseHolder? = null

    internal val context: Context
        get() = appContext ?: throw IllegalStateException("FlowManager.init(context) has not run")

    private val databaseHolder: DatabaseHolder
        get() = holder ?: throw IllegalStateException("FlowManager.init(context) has not run")

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext ?: context
        holder = Class.forName(DATABASE_HOLDER_CLASS).getDeclaredConstructor().newInstance() as DatabaseHolder
    }

    /** The registered instance of [databaseClass], the app's abstract database class. */
    @JvmStatic
    fun <T : DBFlowDatabase> getDatabase(databaseClass: Class<T>): T =
        databaseClass.cast(
            databaseHolder.getDatabase(databaseClass)
                ?: throw IllegalArgumentException("No database registered as ${databaseClass.name}"),
        )!!

    @JvmStatic
    fun <T : Any> getModelAdapter(table: Class<T>): ModelAdapter<T> =
        databaseHolder.getDatabaseForTable(table)?.getModelAdapterForTable(table)
            ?: throw IllegalArgumentException("No adapter registered for ${table.name}")

    /** The registered adapter of [table]; the same instance as [getModelAdapter]. */
    @JvmStatic
    fun <T : Any> getRetrievalAdapter(table: Class<T>): ModelAdapter<T> = getModelAdapter(table)
}
