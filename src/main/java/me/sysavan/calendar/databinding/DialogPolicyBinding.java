/*
 * Binds the two ThemeButtons and two ThemeTextViews of the dialog_policy layout to final fields
 * under a LinearLayout root. The inflate overloads inflate the layout detached, optionally add it
 * to a parent, and pass it to bind. bind finds the four children in field order and throws on the
 * first absent one before the private constructor runs.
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
 * Instances exist only through bind, so all four public fields are non-null for as long as the
 * binding is used.
 */
public final class DialogPolicyBinding implements ViewBinding {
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

    private DialogPolicyBinding(@NonNull LinearLayout rootView, @NonNull ThemeButton btnCancel,
            @NonNull ThemeButton btnConfirm, @NonNull ThemeTextView tv,
            @NonNull ThemeTextView tvTitle) {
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
    public static DialogPolicyBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent there are no layout params from a parent and no attaching, so the caller
        // places the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPolicyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is always false here so that the returned view is the layout's root and not the
        // parent, which is what bind needs.
        View root = inflater.inflate(R.layout.dialog_policy, parent, false);
        if (attachToParent) {
            // Only valid with a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPolicyBinding bind(@NonNull View rootView) {
        int id;
        // Each null lookup breaks out of this block with id still set to the id that was looked
        // up.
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
            ThemeTextView tv = ViewBindings.findChildViewById(rootView, id);
            if (tv == null) {
                break missingId;
            }

            id = R.id.tv_title;
            ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // rootView must be a LinearLayout, or this cast throws ClassCastException.
            return new DialogPolicyBinding((LinearLayout) rootView, btnCancel, btnConfirm, tv,
                    tvTitle);
        }
        // Names the first missing view, for example "me.sysavan.calendar:id/tv_title" when only
        // the title is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here means a layout without one of these views is caught when bind runs.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
