/*
 * Replacement written for this project: the ORM under com.dbflow5 is served by no registry, so
 * this file holds the members the app calls, working over android.database.sqlite.
 */
package com.dbflow5.adapter

/**
 * What a model adapter maps to.
 */
enum class ObjectType {
    Table,
}
