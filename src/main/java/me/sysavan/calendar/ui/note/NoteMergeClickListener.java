/*
 * Click handler for NoteMergeFragment. Kind 0 forwards to onDateLayoutClick and any other value to
 * onMergeClick, each static method receiving the fragment and the clicked view.
 */
package me.sysavan.calendar.ui.note;

import android.view.View;

public final class NoteMergeClickListener implements View.OnClickListener {
  public final int kind;
  public final NoteMergeFragment fragment;

  public NoteMergeClickListener(NoteMergeFragment fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    switch (kind) {
      case 0:
        NoteMergeFragment.onDateLayoutClick(fragment, view);
        break;
      default:
        NoteMergeFragment.onMergeClick(fragment, view);
        break;
    }
  }
}
