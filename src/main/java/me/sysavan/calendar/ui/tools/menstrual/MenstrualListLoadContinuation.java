package me.sysavan.calendar.ui.tools.menstrual;

import e2.w_2;

import coroutines2.i_2;

import v1.p_2;

/**
 * Suspend block that runs the fragment's loadData and returns its result.
 */
public final class MenstrualListLoadContinuation extends i_2 implements p_2 {
    public final MenstrualListFragment $fragment;

    public MenstrualListLoadContinuation(MenstrualListFragment menstrualListFragment, n1.d_2 continuation) {
        super(continuation);
        this.$fragment = menstrualListFragment;
    }

    @Override
    public final n1.d_2 create(Object obj, n1.d_2 continuation) {
        // Each create builds a new instance bound to the same fragment, so every invoke starts
        // fresh.
        return new MenstrualListLoadContinuation(this.$fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((MenstrualListLoadContinuation) create((w_2) obj, (n1.d_2) continuation)).invokeSuspend(i1.h.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a6.f_2.y(obj);
        return this.$fragment.loadData();
    }
}
