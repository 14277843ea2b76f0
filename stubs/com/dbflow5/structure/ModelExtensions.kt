/*
 * Replacement written for this project: the ORM under com.dbflow5 is served by no registry, so
 * this file holds the members the app calls, working over android.database.sqlite.
 */
package com.dbflow5.structure

import com.dbflow5.config.FlowManager
import com.dbflow5.database.DatabaseWrapper

/** Inserts or replaces this model's row through its registered adapter. */
fun <T : Any> T.save(databaseWrapper: DatabaseWrapper): Boolean = FlowManager.getModelAdapter(javaClass).save(this, databaseWrapper)

/** Inserts this model and returns its new row id. */
fun <T : Any> T.insert(databaseWrapper: DatabaseWrapper): Long = FlowManager.getModelAdapter(javaClass).insert(this, databaseWrapper)

fun <T : Any> T.update(databaseWrapper: DatabaseWrapper): Boolean = FlowManager.getModelAdapter(javaClass).update(this, databaseWrapper)

fun <T : Any> T.delete(databaseWrapper: DatabaseWrapper): Boolean = FlowManager.getModelAdapter(javaClass).delete(this, databaseWrapper)
