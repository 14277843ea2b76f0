package me.sysavan.calendar.ui.note;

/**
 * Only keeps the fragment reference and declares no methods of its own.
 */
public final class NoteDetailsHolder implements y3.h {
    public final NoteDetailsFragment fragment;

    public NoteDetailsHolder(NoteDetailsFragment fragment) {
        this.fragment = fragment;
    }
}
