/*
 * Holds typed references to the views of the abc_popup_menu_item_layout resource, whose root must
 * be a ListMenuItemView. Both inflate overloads build the tree and pass its root to bind(), which
 * looks up the five required children by id and either returns a binding with all of them or
 * throws naming the first one absent. The fields are final, so a binding never changes after
 * bind() returns.
 */
package me.sysavan.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.ListMenuItemView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.R;
import me.sysavan.base.view.theme.ThemeTextView;

public final class AbcPopupMenuItemLayoutBinding implements ViewBinding {
    @NonNull
    private final ListMenuItemView rootView;

    @NonNull
    public final LinearLayout content;

    @NonNull
    public final ImageView groupDivider;

    @NonNull
    public final TextView shortcut;

    @NonNull
    public final ImageView submenuarrow;

    @NonNull
    public final ThemeTextView title;

    private AbcPopupMenuItemLayoutBinding(@NonNull ListMenuItemView rootView, @NonNull LinearLayout content,
                                          @NonNull ImageView groupDivider, @NonNull TextView shortcut,
                                          @NonNull ImageView submenuarrow, @NonNull ThemeTextView title) {
        this.rootView = rootView;
        this.content = content;
        this.groupDivider = groupDivider;
        this.shortcut = shortcut;
        this.submenuarrow = submenuarrow;
        this.title = title;
    }

    @Override
    @NonNull
    public ListMenuItemView getRoot() {
        return rootView;
    }

    @NonNull
    public static AbcPopupMenuItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AbcPopupMenuItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // Passing parent with attachToParent false only lets the inflater size the root's layout
        // params; the view returned is the layout's own root, which bind() needs.
        View root = inflater.inflate(R.layout.abc_popup_menu_item_layout, parent, false);
        // With attachToParent true, parent must be non-null, as addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AbcPopupMenuItemLayoutBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported below.
        int id;
        // Every failed lookup breaks out of this block to the error path below; only a complete
        // set of views reaches the return.
        missingId: {
            id = R.id.content;
            LinearLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.group_divider;
            ImageView groupDivider = ViewBindings.findChildViewById(rootView, id);
            if (groupDivider == null) {
                break missingId;
            }

            id = R.id.shortcut;
            TextView shortcut = ViewBindings.findChildViewById(rootView, id);
            if (shortcut == null) {
                break missingId;
            }

            id = R.id.submenuarrow;
            ImageView submenuarrow = ViewBindings.findChildViewById(rootView, id);
            if (submenuarrow == null) {
                break missingId;
            }

            id = R.id.title;
            ThemeTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root itself must be a ListMenuItemView, otherwise this cast throws
            // ClassCastException even when every child was found.
            return new AbcPopupMenuItemLayoutBinding((ListMenuItemView) rootView, content, groupDivider,
                    shortcut, submenuarrow, title);
        }
        // id still holds the id that failed: if content and group_divider are found but shortcut
        // is not, the message names shortcut and the later lookups never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
