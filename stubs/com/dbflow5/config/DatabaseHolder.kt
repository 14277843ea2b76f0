/*
 * Replacement written for this project: the ORM under com.dbflow5 is served by no registry, so
 * this file holds the members the app calls, working over android.database.sqlite.
 */
package com.dbflow5.config

import com.dbflow5.converter.BooleanConverter
import com.dbflow5.converter.DateConverter
import com.dbflow5.converter.TypeConverter
import java.util.Date

/**
 * The registry of databases. The app subclasses it (the class named by
 * [FlowManager.DATABASE_HOLDER_CLASS], with a no-argument constructor) and, in its constructor,
 * builds each database and passes it to [putDatabase]. Adapters that store converted values take
 * their converters from [getTypeConverterForClass].
 */
abstract class DatabaseHolder {
    private val typeConverters: Map<Class<*>, TypeConverter<*, *>> = mapOf(
        Boolean::class.javaObjectType to BooleanConverter(),
        Date::class.java to DateConverter(),
    )
    private val databases = LinkedHashMap<Class<*>, DBFlowDatabase>()
    private val tableDatabases = HashMap<Class<*>, DBFlowDatabase>()

    /** The converter for model values of class [clazz]: Boolean or Date. */
    fun getTypeConverterForClass(clazz: Class<*>): TypeConverter<*, *>? = typeConverters[clazz]

    /** Registers [database] under its app class and as the home of each table it has adapters for. */
    protected fun putDatabase(database: DBFlowDatabase) {
        databases[database.associatedDatabaseClassFile] = database
        database.tables.forEach { tableDatabases[it] = database }
    }

    internal fun getDatabase(databaseClass: Class<*>): DBFlowDatabase? = databases[databaseClass]

    internal fun getDatabaseForTable(table: Class<*>): DBFlowDatabase? = tableDatabases[table]
}
