/*
 * Binds the item_countdown_group_divider layout, whose FrameLayout root is the only view it
 * exposes. There are no child lookups, so bind accepts any non-null FrameLayout, and both inflate
 * overloads reduce to inflating the layout and wrapping its root.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import me.sysavan.calendar.R;

public final class ItemCountdownGroupDividerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private ItemCountdownGroupDividerBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCountdownGroupDividerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is left unattached and has no parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCountdownGroupDividerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; attaching is done separately, and then only when
        // attachToParent is true with a non-null parent.
        View root = inflater.inflate(R.layout.item_countdown_group_divider, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCountdownGroupDividerBinding bind(@NonNull View rootView) {
        // bind makes no child lookups here, so this explicit check is what rejects a null root.
        // The message holds only the parameter name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a FrameLayout.
        return new ItemCountdownGroupDividerBinding((FrameLayout) rootView);
    }
}
