/*
 * Holds a reference to NoteImagePreviewFragment and does nothing else with it.
 */
package me.sysavan.calendar.ui.note;

public final class NoteImagePreviewHolder {

  public final NoteImagePreviewFragment fragment;

  public NoteImagePreviewHolder(NoteImagePreviewFragment fragment) {
    this.fragment = fragment;
  }
}
