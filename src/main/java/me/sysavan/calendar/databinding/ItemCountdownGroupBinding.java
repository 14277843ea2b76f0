/*
 * Binds the item_countdown_group layout: a LinearLayout root with four image views and one text
 * view, held as public fields. The inflate overloads inflate the layout and always end in bind.
 * bind resolves the five children in a fixed order (iv_delete, iv_drag, iv_edit, iv_visibility,
 * tv_name) and stops at the first one missing. Instances come only from that path, so no field of
 * a returned binding is null.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

/**
 * The constructor is private, so bind is the only way to build an instance, and it checks every
 * child before construction.
 */
public final class ItemCountdownGroupBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ThemeImageView ivDelete;

    @NonNull
    public final ThemeImageView ivDrag;

    @NonNull
    public final ThemeImageView ivEdit;

    @NonNull
    public final ThemeImageView ivVisibility;

    @NonNull
    public final ThemeTextView tvName;

    private ItemCountdownGroupBinding(@NonNull LinearLayout rootView,
            @NonNull ThemeImageView ivDelete, @NonNull ThemeImageView ivDrag,
            @NonNull ThemeImageView ivEdit, @NonNull ThemeImageView ivVisibility,
            @NonNull ThemeTextView tvName) {
        this.rootView = rootView;
        this.ivDelete = ivDelete;
        this.ivDrag = ivDrag;
        this.ivEdit = ivEdit;
        this.ivVisibility = ivVisibility;
        this.tvName = tvName;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCountdownGroupBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attach, the root is left free for the caller to add wherever
        // it is needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCountdownGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. Passing the parent only gives the root layout params
        // sized for that parent, and attaching happens in the next step instead.
        View root = inflater.inflate(R.layout.item_countdown_group, parent, false);
        // Requires a non-null parent when attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCountdownGroupBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is reassigned before each lookup. When a lookup returns null, the break carries the
        // failing id to the error code after the block. For example, if iv_edit is absent, the two
        // views already found are discarded and the message names iv_edit.
        missingId: {
            id = R.id.iv_delete;
            ThemeImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivDelete == null) {
                break missingId;
            }

            id = R.id.iv_drag;
            ThemeImageView ivDrag = ViewBindings.findChildViewById(rootView, id);
            if (ivDrag == null) {
                break missingId;
            }

            id = R.id.iv_edit;
            ThemeImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
            if (ivEdit == null) {
                break missingId;
            }

            id = R.id.iv_visibility;
            ThemeImageView ivVisibility = ViewBindings.findChildViewById(rootView, id);
            if (ivVisibility == null) {
                break missingId;
            }

            id = R.id.tv_name;
            ThemeTextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or the cast throws ClassCastException before any
            // binding is returned.
            return new ItemCountdownGroupBinding((LinearLayout) rootView, ivDelete, ivDrag, ivEdit,
                    ivVisibility, tvName);
        }
        // Converts the numeric id into its package:id/name form so the exception identifies the
        // missing view by name rather than by number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
