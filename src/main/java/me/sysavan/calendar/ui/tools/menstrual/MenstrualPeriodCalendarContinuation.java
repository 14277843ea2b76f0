package me.sysavan.calendar.ui.tools.menstrual;

import e2.w_2;

import coroutines2.i_2;

import v1.p_2;

import app.calendar.DateConstants;

import app.device.CalendarHelper;

/**
 * Suspend block that moves the calendar selection to today when it runs.
 */
public final class MenstrualPeriodCalendarContinuation extends i_2 implements p_2 {
    public final MenstrualPeriodFragment $fragment;

    public MenstrualPeriodCalendarContinuation(MenstrualPeriodFragment menstrualPeriodFragment, n1.d_2 continuation) {
        super(continuation);
        this.$fragment = menstrualPeriodFragment;
    }

    @Override
    public final n1.d_2 create(Object obj, n1.d_2 continuation) {
        return new MenstrualPeriodCalendarContinuation(this.$fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        MenstrualPeriodCalendarContinuation menstrualPeriodCalendarContinuation = (MenstrualPeriodCalendarContinuation) create((w_2) obj, (n1.d_2) continuation);
        i1.h unit = i1.h.a;
        // The body's result is discarded; invoke always returns the unit value, unlike the loading
        // blocks that return their data.
        menstrualPeriodCalendarContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a6.f_2.y(obj);
        // Selects today's date in the calendar view
        MenstrualPeriodFragment.access$getBinding(this.$fragment).calendarView.setSelectedDate(CalendarHelper.toDateInt(DateConstants.todayCalendar));
        // Unit is returned because the work is the change to the calendar view.
        return i1.h.a;
    }
}
