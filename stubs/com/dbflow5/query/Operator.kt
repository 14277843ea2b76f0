/*
 * Replacement written for this project: the ORM under com.dbflow5 is served by no registry, so
 * this file holds the members the app calls, working over android.database.sqlite.
 */
package com.dbflow5.query

import com.dbflow5.StringUtils
import com.dbflow5.query.property.Property

/**
 * A piece of a WHERE clause. It writes its SQL with `?` placeholders and adds the values for them,
 * in order, to the argument list; no value is ever written into the SQL text.
 */
interface Condition {
    fun appendTo(sql: StringBuilder, args: MutableList<Any?>)
}

/**
 * A column name as it goes into SQL, backquoted.
 */
class NameAlias(name: String) {
    val query: String = StringUtils.quoteIfNeeded(name)!!
}

/**
 * One ORDER BY term.
 */
class OrderBy(private val nameAlias: NameAlias, private val ascending: Boolean) {
    internal val query: String
        get() = nameAlias.query + if (ascending) " ASC" else " DESC"
}

/**
 * A test on one column: [operation] follows the column name and holds one `?` per value.
 */
class Operator<T> internal constructor(
    private val property: Property<*>,
    private val operation: String,
    private val values: List<Any?>,
) : Condition {
    override fun appendTo(sql: StringBuilder, args: MutableList<Any?>) {
        sql.append(property.nameAlias.query).append(operation)
        values.mapTo(args, property::toDbValue)
    }

    /**
     * `column BETWEEN start AND end`, both ends included. The end is given by [and].
     */
    class Between<T> internal constructor(private val property: Property<*>, private val start: T) : Condition {
        private var end: T? = null

        fun and(end: T): Between<T> {
            this.end = end
            return this
        }

        override fun appendTo(sql: StringBuilder, args: MutableList<Any?>) {
            sql.append(property.nameAlias.query).append(" BETWEEN ? AND ?")
            args.add(property.toDbValue(start))
            args.add(property.toDbValue(end))
        }
    }
}

/**
 * Conditions joined by AND / OR in the order they are added, written in parentheses. [and] and
 * [or] add to this group and return it.
 */
class OperatorGroup private constructor() : Condition {
    private val conditions = ArrayList<Pair<String, Condition>>()

    val isEmpty: Boolean
        get() = conditions.isEmpty()

    infix fun and(condition: Condition): OperatorGroup {
        conditions.add(" AND " to condition)
        return this
    }

    infix fun or(condition: Condition): OperatorGroup {
        conditions.add(" OR " to condition)
        return this
    }

    override fun appendTo(sql: StringBuilder, args: MutableList<Any?>) {
        sql.append('(')
        conditions.forEachIndexed { i, (separator, condition) ->
            if (i > 0) sql.append(separator)
            condition.appendTo(sql, args)
        }
        sql.append(')')
    }

    companion object {
        @JvmStatic
        fun clause(): OperatorGroup = OperatorGroup()
    }
}

/** Both conditions, as a new group. */
infix fun Condition.and(other: Condition): OperatorGroup = OperatorGroup.clause().and(this).and(other)

/** Either condition, as a new group. */
infix fun Condition.or(other: Condition): OperatorGroup = OperatorGroup.clause().and(this).or(other)

/** Starts a SELECT; same as [SQLite.select]. */
fun select(): Select = SQLite.select()
