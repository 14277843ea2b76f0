package me.sysavan.calendar.ui.settings;

import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import me.sysavan.calendar.databinding.IncludeCustomBackgroundBinding;

/**
 * One class serves the preview, pick and remove buttons; index selects the handler.
 */
public final class CustomBackgroundClickListener implements View.OnClickListener {
    public final int index;
    // a String for ids 0 and 1, a Function0 for id 2
    public final Object cb;
    public final Function0 callback;
    public final CustomBackgroundFragment fragment;
    public final IncludeCustomBackgroundBinding binding;
    public final Function1 listener;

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
                // The argument order differs from the other branches, and cb must hold a Function0
                // here or the cast throws.
                CustomBackgroundFragment.onRemoveBackgroundClick(this.callback, this.listener, this.binding, (Function0) this.cb, this.fragment, view);
                return;
        }
    }

    /**
     * Use only with index 0 or 1. With any other index cb holds a String and the remove branch's
     * cast fails.
     */
    public CustomBackgroundClickListener(CustomBackgroundFragment fragment, String value, Function1 listener, IncludeCustomBackgroundBinding binding, Function0 callback, int index) {
        this.index = index;
        this.fragment = fragment;
        this.cb = value;
        this.listener = listener;
        this.binding = binding;
        this.callback = callback;
    }

    /**
     * Fixes index at 2, so cb, a Function0 here, always reaches the remove handler.
     */
    public CustomBackgroundClickListener(Function0 callback, Function1 listener, IncludeCustomBackgroundBinding binding, Function0 cb, CustomBackgroundFragment fragment) {
        this.index = 2;
        this.callback = callback;
        this.listener = listener;
        this.binding = binding;
        this.cb = cb;
        this.fragment = fragment;
    }
}
