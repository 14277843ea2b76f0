/*
 * Click handler for NoteDetailsFragment's search controls. Kind 0 calls onSearchPrevClick, 1 calls
 * onSearchNextClick and any other value calls onSearchCloseClick, each with the fragment and the
 * clicked view.
 */
package me.sysavan.calendar.ui.note;

import android.view.View;

public final class NoteDetailsClickListener implements View.OnClickListener {
  public final int kind;
  public final NoteDetailsFragment fragment;

  public NoteDetailsClickListener(NoteDetailsFragment fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    switch (kind) {
      case 0:
        NoteDetailsFragment.onSearchPrevClick(fragment, view);
        break;
      case 1:
        NoteDetailsFragment.onSearchNextClick(fragment, view);
        break;
      default:
        NoteDetailsFragment.onSearchCloseClick(fragment, view);
        break;
    }
  }
}
