/*
 * Collects lists from a Kotlin flow into the edit-event fragment. Kind 0 passes each emitted list
 * to the attendees' init and any other kind to the reminders' init. Each emission returns Unit.
 */
package me.sysavan.calendar.ui.event;

import java.util.List;

import kotlinx.coroutines.flow.FlowCollector;

public final class AttendeesFlowCollector implements FlowCollector {
  public final int kind;
  public final EditEventFragment fragment;

  public AttendeesFlowCollector(EditEventFragment fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public final Object emit(Object value, kotlin.coroutines.Continuation continuation) {
    switch (kind) {
      case 0:
        // The emitted value is cast to a raw List, so a non-list emission throws
        // ClassCastException here.
        fragment.getAttendees().init((List) value);
        return kotlin.Unit.INSTANCE;
      default:
        fragment.getReminders().init((List) value);
        return kotlin.Unit.INSTANCE;
    }
  }
}
