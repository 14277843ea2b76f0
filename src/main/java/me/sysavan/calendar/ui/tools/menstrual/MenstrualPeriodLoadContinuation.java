package me.sysavan.calendar.ui.tools.menstrual;

import e2.w_2;

import coroutines2.i_2;

import v1.p_2;

public final class MenstrualPeriodLoadContinuation extends i_2 implements p_2 {
    public final MenstrualPeriodFragment $fragment;
    /**
     * Month value given to monthLoader.load; create copies it into each new instance.
     */
    public final int $month;

    public MenstrualPeriodLoadContinuation(MenstrualPeriodFragment menstrualPeriodFragment, int i, n1.d_2 continuation) {
        super(continuation);
        this.$fragment = menstrualPeriodFragment;
        this.$month = i;
    }

    @Override
    public final n1.d_2 create(Object obj, n1.d_2 continuation) {
        return new MenstrualPeriodLoadContinuation(this.$fragment, this.$month, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((MenstrualPeriodLoadContinuation) create((w_2) obj, (n1.d_2) continuation)).invokeSuspend(i1.h.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a6.f_2.y(obj);
        // Passes true as load's second argument and returns the loader's result as this block's
        // value.
        return this.$fragment.monthLoader.load(this.$month, true);
    }
}
