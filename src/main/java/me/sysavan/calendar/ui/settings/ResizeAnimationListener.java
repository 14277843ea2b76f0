/*
 * Reacts to Animator lifecycle events for a stored view, with id choosing between two behaviors.
 * For id 0, the end of the animation brings the view to the front of its parent's drawing order.
 * For any other id, the end treats the view as a CalendarLinearLayout and finishes an ongoing
 * resize of its resizable child. Start, cancel and repeat reach hooks with empty bodies in both
 * modes.
 */
package me.sysavan.calendar.ui.settings;

import android.animation.Animator;
import android.view.View;

import me.sysavan.calendar.view.calendar.CalendarLinearLayout;

public final class ResizeAnimationListener implements Animator.AnimatorListener {
    public final int id;
    public final View view;

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        switch (this.id) {
            case 0:
                onStartHook(animator);
                return;
            default:
                onPauseHook(animator);
                return;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (this.id) {
            case 0:
                onEndHook(animator);
                return;
            default:
                onResumeHook(animator);
                return;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        switch (this.id) {
            case 0:
                onCancelHook(animator);
                return;
            default:
                onRepeatHook(animator);
                return;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
        switch (this.id) {
            case 0:
                onRepeatHook(animator);
                return;
            default:
                onCancelHook(animator);
                return;
        }
    }

    public ResizeAnimationListener(View view, int id) {
        this.id = id;
        this.view = view;
    }

    private void onRepeatHook(Animator animator) {
    }

    private void onCancelHook(Animator animator) {
    }

    private void onStartHook(Animator animator) {
    }

    private void onEndHook(Animator animator) {
        this.view.bringToFront();
    }

    private void onPauseHook(Animator animator) {
    }

    private void onResumeHook(Animator animator) {
        // For any nonzero id the view must be a CalendarLinearLayout, or this cast throws
        // ClassCastException when the animation ends.
        CalendarLinearLayout calendarLinearLayout = (CalendarLinearLayout) this.view;
        // onResizeFinish runs only while resizing is set, and the flag is cleared right after, so
        // a second end event does not finish the resize again.
        if (calendarLinearLayout.getResizableChild().isResizing()) {
            calendarLinearLayout.getResizableChild().onResizeFinish();
            calendarLinearLayout.getResizableChild().setResizing(false);
        }
    }
}
