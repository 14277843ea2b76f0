/*
 * Wraps a call to the list fragment's loadData as a Kotlin coroutine block that takes a
 * CoroutineScope. The coroutine runtime calls invoke, which uses create to build a new instance
 * bound to the given continuation and then runs invokeSuspend with Unit. The block's result is
 * whatever loadData returns.
 */
package me.sysavan.calendar.ui.tools.menstrual;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class MenstrualListLoadContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MenstrualListFragment fragment;

    public MenstrualListLoadContinuation(MenstrualListFragment menstrualListFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = menstrualListFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MenstrualListLoadContinuation(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Returns the body's value unchanged, so the caller receives loadData's result directly.
        return ((MenstrualListLoadContinuation) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown here, before any loading starts.
        ResultKt.throwOnFailure(obj);
        return this.fragment.loadData();
    }
}
