/*
 * Coroutine body that moves the calendar fragment's selection to the day containing a given
 * epoch-millisecond time. invoke copies the lambda through create with the new completion and runs
 * invokeSuspend, which turns timeMillis into a Calendar, converts it to CalendarHelper's integer
 * date form and selects it. It completes with Unit without ever suspending.
 */
package me.sysavan.calendar.ui.calendar;

import java.util.Calendar;

import app.device.CalendarHelper;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
/**
 * 协程体：让日历视图选中给定时间所在的日期
 */
public final class SelectDateInMillisContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
   public final long timeMillis;
   public final CalendarFragment fragment;

   public SelectDateInMillisContinuation(long timeMillis, CalendarFragment fragment, Continuation completion) {
      // Arity 2 matches Function2: the scope and the completion continuation.
      super(2, completion);
      this.timeMillis = timeMillis;
      this.fragment = fragment;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows if the coroutine was resumed with a failure, before any view work happens.
      ResultKt.throwOnFailure(result);
      Calendar now = CalendarHelper.createDefaultCalendar();
      now.setTimeInMillis(this.timeMillis);
      this.fragment.getBinding().calendarView.selectDateInt(CalendarHelper.toDateInt(now), false);
      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new SelectDateInMillisContinuation(this.timeMillis, this.fragment, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((SelectDateInMillisContinuation) this.create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }
}
