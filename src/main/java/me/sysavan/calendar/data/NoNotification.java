/*
 * Declares an empty final class with no fields or methods, usable only as a distinct type.
 */
package me.sysavan.calendar.data;

public final class NoNotification {
}
