/*
 * Replacement written for this project: the ORM under com.dbflow5 is served by no registry, so
 * this file holds the members the app calls, working over android.database.sqlite.
 */
package com.dbflow5.converter

import java.util.Date

/**
 * Turns a model value of type [Model] into the value of type [DB] stored in its column, and back.
 * Null stays null both ways.
 */
abstract class TypeConverter<DB, Model> {
    abstract fun getDBValue(model: Model?): DB?

    abstract fun getModelValue(data: DB?): Model?
}

/**
 * Stores a Boolean as INTEGER 1 or 0; any non-zero value reads back as true.
 */
class BooleanConverter : TypeConverter<Int, Boolean>() {
    override fun getDBValue(model: Boolean?): Int? = model?.let { if (it) 1 else 0 }

    override fun getModelValue(data: Int?): Boolean? = data?.let { it != 0 }
}

/**
 * Stores a Date as its milliseconds since the epoch.
 */
class DateConverter : TypeConverter<Long, Date>() {
    override fun getDBValue(model: Date?): Long? = model?.time

    override fun getModelValue(data: Long?): Date? = data?.let { Date(it) }
}
