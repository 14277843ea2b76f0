package me.sysavan.calendar.ui.settings;

import android.view.View;

import me.sysavan.calendar.databinding.IncludeCustomBackgroundBinding;

/**
 * One class serves the preview, pick and remove buttons; index selects the handler.
 */
public final class CustomBackgroundClickListener implements View.OnClickListener {
    public final int index;
    // a String for ids 0 and 1, a v1.a_2 for id 2
    public final Object cb;
    public final v1.a_2 callback;
    public final CustomBackgroundFragment fragment;
    public final IncludeCustomBackgroundBinding binding;
    public final v1.l listener;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                CustomBackgroundFragment.onPreviewClick(this.fragment, (String) this.cb, this.listener, this.binding, this.callback, view);
                return;
            case 1:
                CustomBackgroundFragment.onBackgroundPickClick(this.fragment, (String) this.cb, this.listener, this.binding, this.callback, view);
                return;
            default:
                // The argument order differs from the other branches, and cb must hold a v1.a_2
                // here or the cast throws.
                CustomBackgroundFragment.onRemoveBackgroundClick(this.callback, this.listener, this.binding, (v1.a_2) this.cb, this.fragment, view);
                return;
        }
    }

    /**
     * Use only with index 0 or 1. With any other index cb holds a String and the remove branch's
     * cast fails.
     */
    public CustomBackgroundClickListener(CustomBackgroundFragment fragment, String value, v1.l listener, IncludeCustomBackgroundBinding binding, v1.a_2 callback, int index) {
        this.index = index;
        this.fragment = fragment;
        this.cb = value;
        this.listener = listener;
        this.binding = binding;
        this.callback = callback;
    }

    /**
     * Fixes index at 2, so cb, a v1.a_2 here, always reaches the remove handler.
     */
    public CustomBackgroundClickListener(v1.a_2 callback, v1.l listener, IncludeCustomBackgroundBinding binding, v1.a_2 cb, CustomBackgroundFragment fragment) {
        this.index = 2;
        this.callback = callback;
        this.listener = listener;
        this.binding = binding;
        this.cb = cb;
        this.fragment = fragment;
    }
}
