/*
 * Replacement written for this project: the ORM under com.dbflow5 is served by no registry, so
 * this file holds the members the app calls, working over android.database.sqlite.
 */
package com.dbflow5.transaction

import com.dbflow5.database.DatabaseWrapper

/**
 * Work run against a database, usually through DBFlowDatabase.executeTransaction, which returns
 * its result.
 */
interface ITransaction<R> {
    fun execute(databaseWrapper: DatabaseWrapper): R
}
