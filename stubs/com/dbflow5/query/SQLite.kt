/*
 * Replacement written for this project: the ORM under com.dbflow5 is served by no registry, so
 * this file holds the members the app calls, working over android.database.sqlite.
 */
package com.dbflow5.query

import com.dbflow5.config.FlowManager
import com.dbflow5.database.DatabaseWrapper
import com.dbflow5.query.property.IProperty
import kotlin.reflect.KClass

private const val SELECT_ALL = "SELECT * FROM "
private const val SELECT_COUNT = "SELECT COUNT(*) FROM "
private const val DELETE = "DELETE FROM "

/**
 * Entry points of the query builder: `select().from(X).where(...).queryList(db)`,
 * `selectCountOf().from(X).where(...).hasData(db)` and `delete(X).where(...).execute(db)`.
 */
object SQLite {
    @JvmStatic
    fun select(): Select = Select(SELECT_ALL)

    @JvmStatic
    fun selectCountOf(): Select = Select(SELECT_COUNT)

    @JvmStatic
    fun <T : Any> delete(table: Class<T>): From<T> = From(DELETE, table)

    fun <T : Any> delete(table: KClass<T>): From<T> = delete(table.java)

    inline fun <reified T : Any> delete(): From<T> = delete(T::class.java)
}

/**
 * The start of a SELECT, waiting for its table.
 */
class Select internal constructor(private val head: String) {
    fun <T : Any> from(table: Class<T>): From<T> = From(head, table)

    fun <T : Any> from(table: KClass<T>): From<T> = from(table.java)
}

/**
 * A statement on the table of one model class. The terminal calls build the SQL, bind its values
 * as parameters and run it on the given database.
 */
abstract class ModelQueriable<T : Any> internal constructor() {
    internal abstract val from: From<T>

    /** Adds WHERE, ORDER BY and LIMIT, with their values in [args]. */
    internal abstract fun appendClauses(sql: StringBuilder, args: MutableList<Any?>)

    private fun query(args: MutableList<Any?>): String {
        val sql = StringBuilder(from.head).append(FlowManager.getModelAdapter(from.table).getName())
        appendClauses(sql, args)
        return sql.toString()
    }

    /** Every row the query returns, as models. */
    fun queryList(databaseWrapper: DatabaseWrapper): MutableList<T> {
        val args = ArrayList<Any?>()
        val sql = query(args)
        val adapter = FlowManager.getModelAdapter(from.table)
        databaseWrapper.rawQuery(sql, args).use { cursor ->
            val list = ArrayList<T>(cursor.count)
            while (cursor.moveToNext()) {
                list.add(adapter.loadFromCursor(cursor, databaseWrapper))
            }
            return list
        }
    }

    /** The first row as a model, or null when there is none. */
    fun querySingle(databaseWrapper: DatabaseWrapper): T? {
        val args = ArrayList<Any?>()
        val sql = query(args)
        val adapter = FlowManager.getModelAdapter(from.table)
        databaseWrapper.rawQuery(sql, args).use { cursor ->
            return if (cursor.moveToFirst()) adapter.loadFromCursor(cursor, databaseWrapper) else null
        }
    }

    /** True when the query finds a row; for selectCountOf, when the count is above zero. */
    fun hasData(databaseWrapper: DatabaseWrapper): Boolean {
        val args = ArrayList<Any?>()
        val sql = query(args)
        databaseWrapper.rawQuery(sql, args).use { cursor ->
            if (!cursor.moveToFirst()) return false
            return from.head != SELECT_COUNT || cursor.getLong(0) > 0
        }
    }

    /** Runs a statement that returns no rows, such as a delete. */
    fun execute(databaseWrapper: DatabaseWrapper) {
        val args = ArrayList<Any?>()
        databaseWrapper.compileStatement(query(args)).use { statement ->
            args.forEachIndexed { i, value -> statement.bindValue(i + 1, value) }
            statement.executeUpdateDelete()
        }
    }
}

/**
 * A statement on [table] with no clauses yet.
 */
class From<T : Any> internal constructor(internal val head: String, internal val table: Class<T>) : ModelQueriable<T>() {
    override val from: From<T>
        get() = this

    override fun appendClauses(sql: StringBuilder, args: MutableList<Any?>) {}

    /** Conditions joined by AND. */
    fun where(vararg conditions: Condition): Where<T> = Where(this).apply { conditions.forEach { and(it) } }

    fun orderBy(orderBy: OrderBy): Where<T> = where().orderBy(orderBy)

    fun orderBy(property: IProperty, ascending: Boolean): Where<T> = where().orderBy(property, ascending)

    fun limit(count: Int): Where<T> = where().limit(count)
}

/**
 * A statement with WHERE conditions, order and limit. Conditions are joined in the order given.
 */
class Where<T : Any> internal constructor(override val from: From<T>) : ModelQueriable<T>() {
    private val group = OperatorGroup.clause()
    private val orders = ArrayList<OrderBy>()
    private var limit: Int? = null

    fun and(condition: Condition): Where<T> {
        group.and(condition)
        return this
    }

    fun or(condition: Condition): Where<T> {
        group.or(condition)
        return this
    }

    fun orderBy(orderBy: OrderBy): Where<T> {
        orders.add(orderBy)
        return this
    }

    fun orderBy(property: IProperty, ascending: Boolean): Where<T> = orderBy(OrderBy(property.nameAlias, ascending))

    fun limit(count: Int): Where<T> {
        limit = count
        return this
    }

    override fun appendClauses(sql: StringBuilder, args: MutableList<Any?>) {
        if (!group.isEmpty) {
            sql.append(" WHERE ")
            group.appendTo(sql, args)
        }
        if (orders.isNotEmpty()) {
            orders.joinTo(sql, ",", " ORDER BY ") { it.query }
        }
        limit?.let {
            sql.append(" LIMIT ?")
            args.add(it)
        }
    }
}
