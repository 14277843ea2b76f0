/*
 * Binds the item_color_select_in_grid layout: a FrameLayout root plus two image views, kept as
 * non-null public fields for the caller. Both inflate overloads inflate the layout and pass its
 * root to bind. Callers that already hold an inflated view can call bind directly. bind looks up
 * each child by id and throws a NullPointerException naming the first id it cannot find, so a
 * returned binding always has every field set.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.calendar.R;

public final class ItemColorSelectInGridBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ThemeImageView ivChecked;

    @NonNull
    public final ThemeImageView ivColor;

    private ItemColorSelectInGridBinding(@NonNull FrameLayout rootView,
            @NonNull ThemeImageView ivChecked, @NonNull ThemeImageView ivColor) {
        this.rootView = rootView;
        this.ivChecked = ivChecked;
        this.ivColor = ivColor;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemColorSelectInGridBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the inflated root gets no layout params from a parent and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemColorSelectInGridBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build matching layout params. Attaching is
        // done separately below, so bind always receives the layout's own root and never the
        // parent.
        View root = inflater.inflate(R.layout.item_color_select_in_grid, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemColorSelectInGridBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each step stores its id in id before searching. If a child is missing, the break leaves
        // id on that resource, so the message below names exactly the first view that failed.
        missingId: {
            id = R.id.iv_checked;
            ThemeImageView ivChecked = ViewBindings.findChildViewById(rootView, id);
            if (ivChecked == null) {
                break missingId;
            }

            id = R.id.iv_color;
            ThemeImageView ivColor = ViewBindings.findChildViewById(rootView, id);
            if (ivColor == null) {
                break missingId;
            }

            // The cast requires the root to be a FrameLayout; any other view type throws
            // ClassCastException.
            return new ItemColorSelectInGridBinding((FrameLayout) rootView, ivChecked, ivColor);
        }
        // getResourceName returns the full package:type/entry form. For example, a missing
        // iv_color child yields a message ending in ":id/iv_color".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
