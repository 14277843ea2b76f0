/*
 * Holds one public integer constant, LUNAR_VERSION, fixed at 1.
 */
package me.sysavan.calendar.data.db;

public final class LunarDatabaseKt {
    public static final int LUNAR_VERSION = 1;
}
