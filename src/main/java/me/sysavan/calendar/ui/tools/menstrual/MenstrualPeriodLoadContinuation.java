/*
 * Runs as a coroutine block that loads month data for the period fragment through its month loader
 * and returns the loader's result as the block's result. The target month is captured at
 * construction and carried into the instance that create builds for each run. invoke then runs
 * that instance's body with Unit and returns its value.
 */
package me.sysavan.calendar.ui.tools.menstrual;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class MenstrualPeriodLoadContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MenstrualPeriodFragment fragment;
    /**
     * Month value given to monthLoader.loadMonths; create copies it into each new instance.
     */
    public final int month;

    public MenstrualPeriodLoadContinuation(MenstrualPeriodFragment menstrualPeriodFragment, int month, Continuation continuation) {
        super(2, continuation);
        this.fragment = menstrualPeriodFragment;
        this.month = month;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Passing this.month on means a block created for, say, month 5 still loads month 5 after
        // create is called.
        return new MenstrualPeriodLoadContinuation(this.fragment, this.month, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((MenstrualPeriodLoadContinuation) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown here, before the month loader is called.
        ResultKt.throwOnFailure(obj);
        // Passes true as loadMonths' second argument and returns the loader's result as this block's
        // value.
        return this.fragment.getMonthLoader().loadMonths(this.month, true);
    }
}
