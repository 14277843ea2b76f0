package me.sysavan.calendar.ui.events;

public final class EntitiesContinuation extends p1.c {
  public Object data;
  public int state;
  public int page;
  public int index;
  public Object entities;
  public final EventsFragment outerFragment;

  public EntitiesContinuation(final EventsFragment my, final n1.d_2 continuation) {
    super(continuation);
    outerFragment = my;
  }

  @Override
  public final Object invokeSuspend(final Object result) {
    data = result;
    // Sets the sign bit of state and keeps its other bits, then re-enters loadEntities with this
    // continuation.
    state |= Integer.MIN_VALUE;
    return outerFragment.loadEntities(0, 0,false,  this);
  }
}
