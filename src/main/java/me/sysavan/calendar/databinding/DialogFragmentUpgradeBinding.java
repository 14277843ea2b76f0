/*
 * Binds the four child views of the dialog_fragment_upgrade layout, two ThemeButtons and two
 * ThemeTextViews, to final fields on a binding whose root is a ThemeLinearLayout. Both inflate
 * overloads inflate the layout detached and hand it to bind. bind looks the children up in field
 * order, throws on the first absent one, and only then calls the private constructor.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class DialogFragmentUpgradeBinding implements ViewBinding {
    @NonNull
    private final ThemeLinearLayout rootView;

    @NonNull
    public final ThemeButton btnCancel;

    @NonNull
    public final ThemeButton btnConfirm;

    @NonNull
    public final ThemeTextView tv;

    @NonNull
    public final ThemeTextView tvTitle;

    private DialogFragmentUpgradeBinding(@NonNull ThemeLinearLayout rootView,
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
    public ThemeLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentUpgradeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attaching happens in the next step and
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_fragment_upgrade, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentUpgradeBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so on a break it still holds the id that found
        // nothing.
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

            // rootView must be a ThemeLinearLayout; a root of any other class fails with
            // ClassCastException at this cast.
            return new DialogFragmentUpgradeBinding((ThemeLinearLayout) rootView, btnCancel,
                    btnConfirm, tv, tvTitle);
        }
        // Turns the numeric id into a readable name for the message, for example
        // "me.sysavan.calendar:id/tv" when only tv is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
