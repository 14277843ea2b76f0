/*
 * Relays child-fragment attach callbacks from a FragmentManager to a static handler on the owning
 * fragment, picked by the action code fixed at construction. Code 0 goes to
 * EditAnniversaryFragment, 1 goes to EditBirthdayFragment, and any other value goes to
 * EditEventFragment. The stored BaseFragment is cast to match, so it must be an instance of the
 * class its code selects, or a ClassCastException is thrown.
 */
package me.sysavan.calendar.ui.countdown.anniversary;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;

import me.sysavan.base.BaseFragment;
import me.sysavan.calendar.ui.event.EditEventFragment;

public final class AttachFragmentListener implements FragmentOnAttachListener {
    public final int action;
    public final BaseFragment fragment;

    public AttachFragmentListener(BaseFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onAttachFragment(FragmentManager fragmentManager, Fragment fragment2) {
        switch (action) {
            case 0:
                EditAnniversaryFragment.onChildFragmentAttached((EditAnniversaryFragment) fragment, fragmentManager, fragment2);
                return;
            case 1:
                EditBirthdayFragment.onChildFragmentAttached((EditBirthdayFragment) fragment, fragmentManager, fragment2);
                return;
            default:
                EditEventFragment.onFragmentAttached((EditEventFragment) fragment, fragmentManager, fragment2);
        }
    }
}
