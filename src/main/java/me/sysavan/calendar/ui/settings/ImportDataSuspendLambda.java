/*
 * Runs ImportPreviewFragment.importData for one fixed CalendarInfo as a two-argument coroutine
 * body. create makes a fresh copy bound to the given continuation, and invoke starts that copy.
 * invokeSuspend first rethrows a failed resume result, then returns whatever importData returns.
 */
package me.sysavan.calendar.ui.settings;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import me.sysavan.calendar.data.CalendarInfo;

public final class ImportDataSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ImportPreviewFragment fragment;
    public final CalendarInfo info;

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ImportDataSuspendLambda(this.fragment, this.info, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The result passed in is discarded and the body resumes with Unit.
        return ((ImportDataSuspendLambda) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If the incoming result holds a failure, its exception is thrown here and importData is
        // never called.
        ResultKt.throwOnFailure(result);
        return this.fragment.importData(this.info);
    }

    public ImportDataSuspendLambda(ImportPreviewFragment fragment, CalendarInfo info, Continuation continuation) {
        // Arity 2 matches Function2: the coroutine scope plus the continuation.
        super(2, continuation);
        this.fragment = fragment;
        this.info = info;
    }
}
