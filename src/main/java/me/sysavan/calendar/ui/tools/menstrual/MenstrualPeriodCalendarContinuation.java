/*
 * Runs as a coroutine block that scrolls the period fragment's calendar view to the page for
 * today's date. invoke builds a fresh instance through create, tied to the caller's continuation,
 * and then runs its body with Unit. Today's Calendar is converted by CalendarHelper.toDateInt, so
 * scrollToPage receives an int date rather than a Calendar.
 */
package me.sysavan.calendar.ui.tools.menstrual;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import app.calendar.DateConstants;

import app.device.CalendarHelper;

public final class MenstrualPeriodCalendarContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MenstrualPeriodFragment fragment;

    public MenstrualPeriodCalendarContinuation(MenstrualPeriodFragment menstrualPeriodFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = menstrualPeriodFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MenstrualPeriodCalendarContinuation(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        MenstrualPeriodCalendarContinuation menstrualPeriodCalendarContinuation = (MenstrualPeriodCalendarContinuation) create((CoroutineScope) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The body's return value is dropped and invoke returns Unit itself; the body also always
        // returns Unit, so the outcome is the same.
        menstrualPeriodCalendarContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown here, so the calendar is not scrolled in that case.
        ResultKt.throwOnFailure(obj);
        // Selects today's date in the calendar view
        this.fragment.getBinding().calendarView.scrollToPage(CalendarHelper.toDateInt(DateConstants.INSTANCE.getTodayCalendar()));
        return Unit.INSTANCE;
    }
}
