/*
 * Replacement written for this project: the ORM under com.dbflow5 is served by no registry, so
 * this file holds the members the app calls, working over android.database.sqlite.
 */
package com.dbflow5.query.property

import com.dbflow5.converter.TypeConverter
import com.dbflow5.query.NameAlias
import com.dbflow5.query.Operator
import com.dbflow5.query.OrderBy

/**
 * A column a query can order by.
 */
interface IProperty {
    val nameAlias: NameAlias
}

/**
 * Column [columnName] of the table of model class [table]. Its operators build the conditions of
 * a WHERE clause; the values they take are bound as parameters.
 */
open class Property<T>(internal val table: Class<*>, columnName: String) : IProperty {
    override val nameAlias = NameAlias(columnName)

    /** The value bound for [value] in a condition on this column. */
    internal open fun toDbValue(value: Any?): Any? = value

    private fun operator(operation: String, vararg values: Any?) = Operator<T>(this, operation, values.asList())

    fun eq(value: T): Operator<T> = operator("=?", value)

    fun notEq(value: T): Operator<T> = operator("!=?", value)

    fun lessThan(value: T): Operator<T> = operator("<?", value)

    fun like(pattern: String): Operator<T> = operator(" LIKE ?", pattern)

    fun `in`(values: Collection<T>): Operator<T> =
        Operator(this, values.joinToString(",", " IN (", ")") { "?" }, values.toList())

    fun between(start: T): Operator.Between<T> = Operator.Between(this, start)

    fun isNull(): Operator<T> = operator(" IS NULL")

    val isNull: Operator<T>
        @JvmName("isNullOperator") get() = isNull()

    val isNotNull: Operator<T>
        get() = operator(" IS NOT NULL")

    /** The column holds false, stored as 0. */
    fun isFalse(): Operator<T> = operator("=?", false)

    fun desc(): OrderBy = OrderBy(nameAlias, false)
}

/**
 * A column whose model value of type [Model] is stored as [DB] through a converter. The converter
 * is fetched through [getter] when a condition value is bound, and turns values into their stored
 * form when [convertToDB] is true.
 */
class TypeConvertedProperty<DB, Model>(
    table: Class<*>,
    columnName: String,
    private val convertToDB: Boolean,
    private val getter: TypeConverterGetter,
) : Property<Model>(table, columnName) {
    fun interface TypeConverterGetter {
        fun getTypeConverter(modelClass: Class<*>): TypeConverter<*, *>
    }

    @Suppress("UNCHECKED_CAST")
    override fun toDbValue(value: Any?): Any? {
        if (!convertToDB) return value
        return (getter.getTypeConverter(table) as TypeConverter<Any?, Any?>).getDBValue(value)
    }
}

/**
 * Index [indexName] on the table of [table], unique when [unique] is true.
 */
class IndexProperty<T>(val indexName: String, val unique: Boolean, val table: Class<T>)
