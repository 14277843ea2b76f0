/*
 * Contains no members, so no tag logic lives here.
 */
package me.sysavan.calendar.ui.note;

public final class NoteTagHelpers {
}
