package me.sysavan.calendar.ui.calendar;

import java.util.Calendar;

import app.device.CalendarHelper;
/**
 * 协程体：让日历视图选中给定时间所在的日期
 */
public final class SelectDateInMillisContinuation extends p1.i_2 implements v1.p_2 {
   public final long timeMillis;
   public final CalendarFragment fragment;

   public SelectDateInMillisContinuation(long timeMillis, CalendarFragment fragment, n1.d_2 completion) {
      super(completion);
      this.timeMillis = timeMillis;
      this.fragment = fragment;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      a6.f_2.y(result);
      // The time is set on the default calendar, so the selected date follows that calendar's time
      // zone.
      Calendar now = CalendarHelper.createDefaultCalendar();
      now.setTimeInMillis(this.timeMillis);
      // The calendar is turned into the date integer that selectDateInt expects.
      CalendarFragment.access$getBinding(this.fragment).calendarView.selectDateInt(CalendarHelper.toDateInt(now), false);
      return i1.h.a;
   }

   /**
    * Returns a fresh instance with the same time and fragment, so a completion never reuses state.
    */
   @Override
   public final n1.d_2 create(Object value, n1.d_2 completion) {
      n1.d_2 continuation = new SelectDateInMillisContinuation(this.timeMillis, this.fragment, completion);
      return continuation;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Builds a copy bound to the given completion and runs its body at once.
      return ((SelectDateInMillisContinuation) this.create(scope, (n1.d_2) completion)).invokeSuspend(i1.h.a);
   }
}
