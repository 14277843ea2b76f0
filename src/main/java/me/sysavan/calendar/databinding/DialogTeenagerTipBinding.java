/*
 * Binds the dialog_teenager_tip layout, a LinearLayout root with two ThemeButtons and two
 * ThemeTextViews, to final fields. Both inflate overloads feed a detached root into bind. bind
 * finds the children in field order, throws on the first absent one, and only then builds the
 * instance.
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

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

/**
 * Instances are created only in bind, after every lookup has succeeded, so every public field is
 * non-null.
 */
public final class DialogTeenagerTipBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ThemeButton btnCancel;

    @NonNull
    public final ThemeButton btnConfirm;

    @NonNull
    public final ThemeTextView tv;

    @NonNull
    public final ThemeTextView tvTitle;

    private DialogTeenagerTipBinding(@NonNull LinearLayout rootView,
            @NonNull ThemeButton btnCancel, @NonNull ThemeButton btnConfirm,
            @NonNull ThemeTextView tv, @NonNull ThemeTextView tvTitle) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.tv = tv;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTeenagerTipBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root is returned unattached and without layout
        // params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTeenagerTipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_teenager_tip, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true, because addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTeenagerTipBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block routes every failed lookup to the single throw below.
        missingId: {
            id = R.id.btn_cancel;
            ThemeButton btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_confirm;
            ThemeButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.tv;
            // A view with id tv that is not a ThemeTextView throws ClassCastException at this
            // assignment.
            ThemeTextView tv = ViewBindings.findChildViewById(rootView, id);
            if (tv == null) {
                break missingId;
            }

            id = R.id.tv_title;
            ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // rootView must be a LinearLayout, or this cast throws.
            return new DialogTeenagerTipBinding((LinearLayout) rootView, btnCancel, btnConfirm, tv,
                    tvTitle);
        }
        // For example, if tv is missing but both buttons exist, id holds R.id.tv and the message
        // ends with "me.sysavan.calendar:id/tv".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
