/*
 * Declares nothing, so it carries no values or behavior.
 */
package me.sysavan.calendar.ui.note;

public final class NoteConstants {
}
