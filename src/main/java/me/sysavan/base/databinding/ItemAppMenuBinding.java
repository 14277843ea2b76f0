/*
 * Holds typed references to the item_app_menu layout, whose root ThemeLinearLayout serves both as
 * the binding root and as layoutMenu. The inflate overloads build the tree and pass its root to
 * bind(), which looks up the icon and title by id and throws naming the first one missing.
 */
package me.sysavan.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.R;
import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeTextView;

public final class ItemAppMenuBinding implements ViewBinding {
    @NonNull
    private final ThemeLinearLayout rootView;

    @NonNull
    public final ThemeImageView ivIcon;

    /**
     * Refers to the same view as the root, not to a separate child.
     */
    @NonNull
    public final ThemeLinearLayout layoutMenu;

    @NonNull
    public final ThemeTextView tvTitle;

    private ItemAppMenuBinding(@NonNull ThemeLinearLayout rootView, @NonNull ThemeImageView ivIcon,
                               @NonNull ThemeLinearLayout layoutMenu, @NonNull ThemeTextView tvTitle) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.layoutMenu = layoutMenu;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ThemeLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAppMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAppMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_app_menu, parent, false);
        // Needs a non-null parent when true, as addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAppMenuBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported below.
        int id;
        // Only iv_icon and tv_title are looked up, so a missing-view error can name only one of
        // those two.
        missingId: {
            id = R.id.iv_icon;
            ThemeImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            // layoutMenu is taken from the root by cast rather than by lookup, so a root that is
            // not a ThemeLinearLayout throws ClassCastException here before tv_title is checked.
            ThemeLinearLayout layoutMenu = (ThemeLinearLayout) rootView;

            id = R.id.tv_title;
            ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new ItemAppMenuBinding((ThemeLinearLayout) rootView, ivIcon, layoutMenu, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
