/*
 * Acts as a touch listener that forwards each event to one of three static handlers, chosen by the
 * mode set at construction, and returns that handler's result as whether the event is consumed.
 */
package me.sysavan.base;

import android.view.MotionEvent;
import android.view.View;

import me.sysavan.calendar.ui.tools.EditMenstrualFragment;
import me.sysavan.calendar.ui.tools.duty.DutyAssistantFragment;

public final class TouchRouter implements View.OnTouchListener {
    public final int mode;

    public TouchRouter(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean consume;
        switch (mode) {
            case 0:
                consume = BaseFragment.consumeTouch(view, motionEvent);
                break;
            case 1:
                consume = EditMenstrualFragment.onLayoutContentTouch(view, motionEvent);
                break;
            // Any mode except 0 and 1, for example 2 or -1, lands here.
            default:
                consume = DutyAssistantFragment.onMaskTouch(view, motionEvent);
                break;
        }
        return consume;
    }
}
