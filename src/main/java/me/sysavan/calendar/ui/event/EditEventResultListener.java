/*
 * Routes fragment results back into EditEventFragment, using one class for four result kinds. The
 * kind is fixed at construction, and each kind forwards the request key and result bundle to a
 * static handler on the fragment.
 */
package me.sysavan.calendar.ui.event;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

public final class EditEventResultListener implements FragmentResultListener {
  public final int kind;
  public final EditEventFragment fragment;

  public EditEventResultListener(EditEventFragment fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public final void onFragmentResult(String requestKey, Bundle result) {
    // Kind 0 goes to onRRuleResult, 1 to onDescriptionResult and 2 to onLocationResult. Any other
    // value, including negatives, goes to onAttendeesResult.
    switch (kind) {
      case 0:
        EditEventFragment.onRRuleResult(fragment, requestKey, result);
        break;
      case 1:
        EditEventFragment.onDescriptionResult(fragment, requestKey, result);
        break;
      case 2:
        EditEventFragment.onLocationResult(fragment, requestKey, result);
        break;
      default:
        EditEventFragment.onAttendeesResult(fragment, requestKey, result);
        break;
    }
  }
}
