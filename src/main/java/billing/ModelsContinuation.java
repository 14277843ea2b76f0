/*
 * Holds the suspended state of PFragment.getModels. On resume it stores the incoming result, sets
 * the sign bit of resultFlags, and calls getModels again with itself as the continuation.
 */
package billing;

import java.util.ArrayList;

import coroutines2.ContextContinuation;
import kotlin.coroutines.Continuation;
import me.sysavan.calendar.ui.p.PFragment;

public final class ModelsContinuation extends ContextContinuation {
    public final PFragment fragment;
    public boolean started;
    public ArrayList models;
    public PFragment savedFragment;
    public Object result;
    public int resultFlags;

    public ModelsContinuation(PFragment owner, Continuation completion) {
        super(completion);
        this.fragment = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR with Integer.MIN_VALUE sets only the top bit, leaving the lower bits untouched, so
        // resultFlags becomes negative after every resume.
        this.resultFlags |= Integer.MIN_VALUE;
        return this.fragment.getModels(this);
    }
}
