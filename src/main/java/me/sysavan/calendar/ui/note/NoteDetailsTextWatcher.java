/*
 * Watches text edits for NoteDetailsFragment and acts only after each change. Kind 0 passes the
 * current text to updateSearch, and any other kind asks the fragment to schedule a cursor scroll.
 * The before and during callbacks return at once for every kind.
 */
package me.sysavan.calendar.ui.note;

import android.text.Editable;
import android.text.TextWatcher;

public final class NoteDetailsTextWatcher implements TextWatcher {

  public final NoteDetailsFragment fragment;

  public final int kind;

  public NoteDetailsTextWatcher(NoteDetailsFragment fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  private void logBeforeChange(CharSequence s, int start, int count, int after) {}

  private void logTextChange(CharSequence s, int start, int count, int after) {}

  private void logAfterChange(CharSequence s, int start, int count, int after) {}

  private void logEdit(CharSequence s, int start, int count, int after) {}

  @Override
  public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    switch (kind) {
      default:
        return;
    }
  }

  @Override
  public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    switch (kind) {
      default:
        return;
    }
  }

  @Override
  public final void afterTextChanged(Editable editable) {
    switch (kind) {
      case 0:
        // A null editable is sent as an empty string, so updateSearch never gets null from here,
        // and every edit triggers one search update.
        fragment.updateSearch(editable == null ? "" : editable.toString());
        return;
      default:
        // Each edit only schedules the scroll and does not scroll at once, so the fragment decides
        // when to move the cursor into view.
        fragment.scheduleScrollCursorToPreferredPosition();
        return;
    }
  }
}
