/*
 * Replacement written for this project: the ORM under com.cybenia is served by no registry, so
 * this file holds the members the app calls, working over android.database.sqlite.
 */
package com.cybenia.transaction

import com.cybenia.database.DatabaseWrapper

/**
 * Work run against a database, usually through DBFlowDatabase.executeTransaction, which returns
 * its result.
 */
interface ITransaction<R> {
    fun execute(databaseWrapper: DatabaseWrapper): R
}
