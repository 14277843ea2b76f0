/*
 * Routes touch events to static handlers on several screens, chosen by an integer kind fixed at
 * construction, with target cast to the handler's owner type only when a touch arrives. The
 * handler's boolean is returned unchanged, so it decides whether Android treats the touch as
 * consumed.
 */
package me.sysavan.calendar.ui.calendar;

import android.view.MotionEvent;
import android.view.View;

import me.sysavan.calendar.ui.common.AlarmActivity;
import me.sysavan.calendar.ui.common.fragments.AddTypeSelectFragment;
import me.sysavan.calendar.ui.countdown.anniversary.AnniversaryDetailsFragment;
import me.sysavan.calendar.ui.note.NoteDetailsFragment;
import me.sysavan.calendar.ui.tools.EditMenstrualFragment;

/**
 * 统一派发 OnTouchListener 类回调
 */
public final class TouchDispatchListener implements View.OnTouchListener {

    /**
     * Must be the instance of the type that the kind's handler expects, or onTouch throws
     * ClassCastException.
     */
    public final Object target;
    public final int kind;

    public TouchDispatchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (kind) {
            case 0: {
                return AlmanacFragment.onRootTouch((AlmanacFragment) target, view, motionEvent);
            }
            case 1: {
                return AlarmActivity.handleTouch((AlarmActivity) target, view, motionEvent);
            }

            case 2: {
                return AddTypeSelectFragment.onRootTouch((AddTypeSelectFragment) target, view, motionEvent);
            }

            case 3: {
                return AnniversaryDetailsFragment.dispatchItemsTouch((AnniversaryDetailsFragment) target, view, motionEvent);
            }

            case 4: {
                return NoteDetailsFragment.onPreviewTouch((NoteDetailsFragment) target, view, motionEvent);
            }

            // Every kind other than 0 to 4, negative ones included, reaches this handler.
            default: {
                return EditMenstrualFragment.onRootTouchDismiss((EditMenstrualFragment) target, view, motionEvent);
            }
        }
    }
}
