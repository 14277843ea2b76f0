/*
 * Click listener that sends a click to one of five static handlers on WebDavSyncFragment. The
 * handler is chosen by index, and it receives the fragment and the clicked view.
 */
package app.ui.sync;

import android.view.View;

import me.sysavan.calendar.ui.sync.WebDavSyncFragment;

public final class WebDavClickListener implements View.OnClickListener {
    public final int index;
    public final WebDavSyncFragment fragment;

    public WebDavClickListener(WebDavSyncFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        switch (this.index) {
            case 0:
                WebDavSyncFragment.onFirstButtonClick(this.fragment, it);
                return;
            case 1:
                WebDavSyncFragment.onSecondButtonClick(this.fragment, it);
                return;
            case 2:
                WebDavSyncFragment.onThirdButtonClick(this.fragment, it);
                return;
            case 3:
                WebDavSyncFragment.onFourthButtonClick(this.fragment, it);
                return;
            // Any index outside 0 to 3, including negative ones, goes to the fifth handler.
            default:
                WebDavSyncFragment.onFifthButtonClick(this.fragment, it);
                return;
        }
    }
}
