/*
 * Dispatches a long press to one of two screens. Kind 0 treats the held fragment as
 * NoteImagePreviewFragment and calls onImageLongClick. Any other kind treats it as AboutFragment
 * and calls onIconLongClick. The handler's boolean decides whether the press is consumed.
 */
package me.sysavan.calendar.ui.note;

import android.view.View;

import me.sysavan.calendar.ui.common.BackableFragment;
import me.sysavan.calendar.ui.settings.AboutFragment;

public final class BackableLongClickListener implements View.OnLongClickListener {
  public final int kind;
  public final BackableFragment fragment;

  public BackableLongClickListener(BackableFragment fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public final boolean onLongClick(View view) {
    switch (kind) {
      case 0:
        return NoteImagePreviewFragment.onImageLongClick((NoteImagePreviewFragment) fragment, view);
      default:
        return AboutFragment.onIconLongClick((AboutFragment) fragment, view);
    }
  }
}
