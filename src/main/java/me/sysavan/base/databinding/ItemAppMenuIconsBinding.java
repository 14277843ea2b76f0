/*
 * Holds the root ThemeLinearLayout of the item_app_menu_icons layout, which has no required
 * children, so bind() looks nothing up and stores the root as both getRoot() and layoutMenu.
 */
package me.sysavan.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import me.sysavan.base.R;
import me.sysavan.base.view.theme.ThemeLinearLayout;

public final class ItemAppMenuIconsBinding implements ViewBinding {
    @NonNull
    private final ThemeLinearLayout rootView;

    @NonNull
    public final ThemeLinearLayout layoutMenu;

    private ItemAppMenuIconsBinding(@NonNull ThemeLinearLayout rootView,
                                    @NonNull ThemeLinearLayout layoutMenu) {
        this.rootView = rootView;
        this.layoutMenu = layoutMenu;
    }

    @Override
    @NonNull
    public ThemeLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAppMenuIconsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAppMenuIconsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_app_menu_icons, parent, false);
        // A true attachToParent needs a non-null parent, as addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAppMenuIconsBinding bind(@NonNull View rootView) {
        // A null rootView fails here with a NullPointerException whose message is the parameter
        // name, instead of a missing-view message.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Both fields get the same view; a root of any other type throws ClassCastException.
        return new ItemAppMenuIconsBinding((ThemeLinearLayout) rootView, (ThemeLinearLayout) rootView);
    }
}
