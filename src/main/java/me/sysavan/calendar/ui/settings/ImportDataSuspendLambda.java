package me.sysavan.calendar.ui.settings;

import me.sysavan.calendar.data.CalendarInfo;

/**
 * Coroutine body that runs fragment.importData with the given info. create builds a fresh instance
 * for each continuation.
 */
public final class ImportDataSuspendLambda extends p1.i_2 implements v1.p_2 {
    public final ImportPreviewFragment fragment;
    public final CalendarInfo info;

    @Override
    public final n1.d_2 create(Object obj, n1.d_2 continuation) {
        return new ImportDataSuspendLambda(this.fragment, this.info, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The result passed in is discarded and the body resumes with i1.h.a.
        return ((ImportDataSuspendLambda) create((e2.w_2) scope, (n1.d_2) continuation)).invokeSuspend(i1.h.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Runs on the incoming result before importData starts.
        a6.f_2.y(result);
        return this.fragment.importData(this.info);
    }

    public ImportDataSuspendLambda(ImportPreviewFragment fragment, CalendarInfo info, n1.d_2 continuation) {
        super(continuation);
        this.fragment = fragment;
        this.info = info;
    }
}
