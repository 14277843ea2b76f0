/*
 * Replacement written for this project: the ORM under com.dbflow5 is served by no registry, so
 * this file holds the members the app calls, working over android.database.sqlite.
 */
package com.dbflow5.transaction

import com.dbflow5.adapter.ModelAdapter
import com.dbflow5.database.DatabaseWrapper

/**
 * Inserts, updates or deletes a batch of models through their adapter inside one database
 * transaction. [execute] returns how many models were written (for inserts, each that got a row).
 */
class FastStoreModelTransaction<T : Any> private constructor(
    private val adapter: ModelAdapter<T>,
    private val models: List<T>,
    private val store: (ModelAdapter<T>, T, DatabaseWrapper) -> Boolean,
) : ITransaction<Long> {
    override fun execute(databaseWrapper: DatabaseWrapper): Long {
        databaseWrapper.beginTransaction()
        try {
            val count = models.count { store(adapter, it, databaseWrapper) }.toLong()
            databaseWrapper.setTransactionSuccessful()
            return count
        } finally {
            databaseWrapper.endTransaction()
        }
    }

    class Builder<T : Any> internal constructor(
        private val adapter: ModelAdapter<T>,
        private val store: (ModelAdapter<T>, T, DatabaseWrapper) -> Boolean,
    ) {
        private val models = ArrayList<T>()

        fun addAll(models: Collection<T>): Builder<T> {
            this.models.addAll(models)
            return this
        }

        fun build(): FastStoreModelTransaction<T> = FastStoreModelTransaction(adapter, ArrayList(models), store)
    }

    companion object {
        @JvmStatic
        fun <T : Any> insertBuilder(adapter: ModelAdapter<T>) = Builder(adapter) { a, model, db -> a.insert(model, db) > -1 }

        @JvmStatic
        fun <T : Any> updateBuilder(adapter: ModelAdapter<T>) = Builder(adapter) { a, model, db -> a.update(model, db) }

        @JvmStatic
        fun <T : Any> deleteBuilder(adapter: ModelAdapter<T>) = Builder(adapter) { a, model, db -> a.delete(model, db) }
    }
}
