/*
 * Declares an abstract DBFlow database class that has no members of its own.
 */
package me.sysavan.calendar.data.db

import com.dbflow5.config.DBFlowDatabase

abstract class LunarDatabase : DBFlowDatabase()
