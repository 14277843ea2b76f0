/*
 * Declares an empty final class with no fields or methods.
 */
package me.sysavan.calendar.data;

public final class TeenagerMode {
}
