/*
 * Wraps a no-argument Kotlin function as a Runnable; run() hands it to one of two static helpers,
 * chosen by the mode set at construction.
 */
package me.sysavan.base;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import me.sysavan.calendar.ui.common.fragments.AddTypeSelectFragment;

public final class FragmentTask implements Runnable {
    public final Function0<Unit> target;
    public final int mode;

    public FragmentTask(Function0<Unit> target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                BaseFragment.postToUiThread(target);
                break;
            // Any mode other than 0, negatives included, takes this branch.
            default:
                AddTypeSelectFragment.invokeBlock(target);
                break;
        }
    }
}
