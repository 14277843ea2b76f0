package me.sysavan.calendar.ui.note;

/**
 * Only keeps the fragment reference and declares no methods of its own.
 */
public final class NoteImagePreviewListener implements a1.e, a1.d_2 {
  public final NoteImagePreviewFragment fragment;

  public NoteImagePreviewListener(NoteImagePreviewFragment fragment) {
    this.fragment = fragment;
  }
}
