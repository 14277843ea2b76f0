package me.sysavan.calendar.ui.note;

/**
 * The note screen's callback for its nested-scroll layout: only keeps the fragment reference and
 * declares no methods of its own.
 */
public final class NoteDetailsHolder implements callbacks.NoteNestCallback {
    public final NoteDetailsFragment fragment;

    public NoteDetailsHolder(NoteDetailsFragment fragment) {
        this.fragment = fragment;
    }
}
