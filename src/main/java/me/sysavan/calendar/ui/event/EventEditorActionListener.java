/*
 * Forwards IME editor actions from a text field to one of two screens. Kind 0 treats the held
 * fragment as EditLocationFragment and any other kind treats it as WebDavSyncFragment. The chosen
 * handler's return value reports whether the action was consumed.
 */
package me.sysavan.calendar.ui.event;

import android.view.KeyEvent;
import android.widget.TextView;

import me.sysavan.calendar.ui.common.BackableFragment;
import me.sysavan.calendar.ui.sync.WebDavSyncFragment;

public final class EventEditorActionListener implements TextView.OnEditorActionListener {
  public final int kind;
  public final BackableFragment fragment;

  public EventEditorActionListener(BackableFragment fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    switch (kind) {
      case 0:
        // The cast throws ClassCastException if the fragment given at construction does not match
        // the kind.
        return EditLocationFragment.handleEditorAction((EditLocationFragment) fragment, view, actionId, event);
      default:
        return WebDavSyncFragment.handleEditorAction((WebDavSyncFragment) fragment, view, actionId, event);
    }
  }
}
