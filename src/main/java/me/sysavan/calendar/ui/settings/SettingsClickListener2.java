package me.sysavan.calendar.ui.settings;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import me.sysavan.calendar.ui.search.SearchFragment;
import me.sysavan.calendar.ui.sync.SyncMessagesFragment;

/**
 * Routes clicks by id for views on several screens. No fragment is held: each handler receives
 * only the view, and the sync log's handler finds its fragment from the view.
 */
public final class SettingsClickListener2 implements View.OnClickListener {
    public final int id;

    public SettingsClickListener2(int id) {
        this.id = id;
    }

    private void ignoreClick(View view) {
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                AboutFragment.onChangeLogClick(view);
                return;
            case 1:
                // nothing to do for this id
                break;
            case 2:
                SearchFragment.onEmptyClick(view);
                break;
            // Every id other than 0, 1 and 2 goes to SyncMessagesFragment.
            default:
                ((SyncMessagesFragment) FragmentManager.findFragment(view)).onViewClicked(view);
                return;
        }
    }
}
