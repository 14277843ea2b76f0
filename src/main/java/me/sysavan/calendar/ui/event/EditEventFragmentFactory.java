package me.sysavan.calendar.ui.event;

import android.os.Bundle;

import j1.b0_2;

public final class EditEventFragmentFactory {

    /**
     * The date travels only in the arguments under the key "date". setArguments runs before the
     * fragment is returned.
     */
    public static EditEventFragment newInstance(long date) {
        x2.c.a.a(
            "create_item_click",
            b0_2.D(new i1.c("item_type", "event"))
        );
        Bundle args = new Bundle();
        args.putLong("date", date);

        EditEventFragment fragment = new EditEventFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
