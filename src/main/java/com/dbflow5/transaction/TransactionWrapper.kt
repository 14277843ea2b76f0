package com.dbflow5.transaction

import com.dbflow5.database.DatabaseWrapper

/**
 * Description: Combines several [ITransaction]s so they run one after another as a single
 * transaction.
 */
class TransactionWrapper: ITransaction<Unit> {

    /**
     * Filled once at construction, so later changes to the caller's collection or array are not
     * seen here.
     */
    private val transactions = arrayListOf<ITransaction<*>>()

    constructor(vararg transactions: ITransaction<*>) {
        this.transactions.addAll(transactions)
    }

    constructor(transactions: Collection<ITransaction<*>>) {
        this.transactions.addAll(transactions)
    }

    /**
     * Runs in insertion order; an exception from one stops the remaining ones and propagates to
     * the caller.
     */
    override fun execute(databaseWrapper: DatabaseWrapper) {
        transactions.forEach {
            it.execute(databaseWrapper)
        }
    }
}
