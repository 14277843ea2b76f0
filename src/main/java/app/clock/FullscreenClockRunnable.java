/*
 * Runs one FullscreenClockActivity action picked by an int code fixed at construction: 0 hides the
 * more button, 1 goes fullscreen, and any other value shows the more button.
 */
package app.clock;

import me.sysavan.calendar.ui.tools.fullscreenclock.FullscreenClockActivity;

public final class FullscreenClockRunnable implements Runnable {
    public final int action;
    public final FullscreenClockActivity activity;

    public FullscreenClockRunnable(FullscreenClockActivity fullscreenClockActivity, int i) {
        this.action = i;
        this.activity = fullscreenClockActivity;
    }

    public final void run() {
        int i = this.action;
        if (i == 0) {
            FullscreenClockActivity.hideMoreButton(this.activity);
        } else if (i != 1) {
            FullscreenClockActivity.showMoreButton(this.activity);
        } else {
            FullscreenClockActivity.goFullscreen(this.activity);
        }
    }
}
