/*
 * Holds one package-private constant, LUNAR_DATABASE_VERSION, set to 2.
 */
package me.sysavan.calendar.data.db;

public final class LunarMiniDatabaseKt {
    static final int LUNAR_DATABASE_VERSION = 2;
}
