/*
 * Holds typed references to the item_app_menu_icon layout: its root ThemeFrameLayout, which
 * doubles as layoutMenu, and one ThemeImageView child. The inflate overloads build the tree and
 * pass its root to bind(), which only looks up the icon by id and throws naming it when absent.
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
import me.sysavan.base.view.theme.ThemeFrameLayout;
import me.sysavan.base.view.theme.ThemeImageView;

public final class ItemAppMenuIconBinding implements ViewBinding {
    @NonNull
    private final ThemeFrameLayout rootView;

    @NonNull
    public final ThemeImageView ivIcon;

    /**
     * The same view as the root; no lookup fills it.
     */
    @NonNull
    public final ThemeFrameLayout layoutMenu;

    private ItemAppMenuIconBinding(@NonNull ThemeFrameLayout rootView, @NonNull ThemeImageView ivIcon,
                                   @NonNull ThemeFrameLayout layoutMenu) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.layoutMenu = layoutMenu;
    }

    @Override
    @NonNull
    public ThemeFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAppMenuIconBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAppMenuIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_app_menu_icon, parent, false);
        // A true attachToParent needs a non-null parent, as addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAppMenuIconBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported below.
        int id;
        missingId: {
            id = R.id.iv_icon;
            ThemeImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            // The cast requires the root to be a ThemeFrameLayout; otherwise ClassCastException is
            // thrown after the icon was already found.
            ThemeFrameLayout layoutMenu = (ThemeFrameLayout) rootView;

            return new ItemAppMenuIconBinding((ThemeFrameLayout) rootView, ivIcon, layoutMenu);
        }
        // Only reached when iv_icon is missing, so the message always names that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
