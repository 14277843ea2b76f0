/*
 * Deferred task for NoteDetailsFragment. Kind 0 runs applyEditModeLayout and any other kind runs
 * runScrollCursor, both static methods that take the fragment held here.
 */
package me.sysavan.calendar.ui.note;

public final class NoteDetailsRunnable implements Runnable {
  public final int kind;
  public final NoteDetailsFragment fragment;

  public NoteDetailsRunnable(NoteDetailsFragment fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        NoteDetailsFragment.applyEditModeLayout(fragment);
        break;
      default:
        NoteDetailsFragment.runScrollCursor(fragment);
        break;
    }
  }
}
