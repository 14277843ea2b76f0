/*
 * Continuation for EventsFragment.loadEntities. It stores that suspend function's progress between
 * suspensions, and on resumption keeps the result and calls loadEntities again with itself.
 */
package me.sysavan.calendar.ui.events;

public final class EntitiesContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public Object data;
  public int state;
  public int page;
  public int index;
  public Object entities;
  public final EventsFragment outerFragment;

  public EntitiesContinuation(final EventsFragment my, final kotlin.coroutines.Continuation<Object> continuation) {
    super(continuation);
    outerFragment = my;
  }

  @Override
  public final Object invokeSuspend(final Object result) {
    data = result;
    // Setting the sign bit of state marks this as a resumption, so loadEntities can reuse this
    // continuation instead of creating a new one.
    state |= Integer.MIN_VALUE;
    return outerFragment.loadEntities(0, 0,false,  this);
  }
}
