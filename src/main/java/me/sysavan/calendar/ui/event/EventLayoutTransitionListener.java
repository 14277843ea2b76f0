/*
 * Listens to a layout transition on the edit-event screen. When a transition ends, it asks the
 * fragment's layoutItems view to lay out again. The start of a transition is ignored.
 */
package me.sysavan.calendar.ui.event;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

public final class EventLayoutTransitionListener implements LayoutTransition.TransitionListener {
  public final EditEventFragment fragment;

  public EventLayoutTransitionListener(EditEventFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {}

  @Override
  public final void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
    // Runs once for every finished change, whatever the transition type.
    fragment.getBinding().layoutItems.requestLayout();
  }
}
