/*
 * Binds the dialog_fragment_white_settings layout to final fields: a RelativeLayout root holding
 * two ThemeButtons, an AppCompatImageView and a LinearLayout. inflate always inflates the layout
 * detached and attaches it only if asked, then calls bind. bind looks up the four views in field
 * order and builds the instance only when all are present; otherwise it throws.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.calendar.R;

public final class DialogFragmentWhiteSettingsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ThemeButton btnReset;

    @NonNull
    public final ThemeButton btnSelectImg;

    @NonNull
    public final AppCompatImageView ivImg;

    @NonNull
    public final LinearLayout layoutButtons;

    private DialogFragmentWhiteSettingsBinding(@NonNull RelativeLayout rootView,
            @NonNull ThemeButton btnReset, @NonNull ThemeButton btnSelectImg,
            @NonNull AppCompatImageView ivImg, @NonNull LinearLayout layoutButtons) {
        this.rootView = rootView;
        this.btnReset = btnReset;
        this.btnSelectImg = btnSelectImg;
        this.ivImg = ivImg;
        this.layoutButtons = layoutButtons;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentWhiteSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root is neither attached nor given layout params from a parent, so
        // the caller decides where it goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentWhiteSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is always false here, so the view handed to bind is the layout's own root and
        // never the parent.
        View root = inflater.inflate(R.layout.dialog_fragment_white_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentWhiteSettingsBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block, leaving id set to the view that was not
        // found.
        missingId: {
            id = R.id.btn_reset;
            ThemeButton btnReset = ViewBindings.findChildViewById(rootView, id);
            if (btnReset == null) {
                break missingId;
            }

            id = R.id.btn_select_img;
            ThemeButton btnSelectImg = ViewBindings.findChildViewById(rootView, id);
            if (btnSelectImg == null) {
                break missingId;
            }

            id = R.id.iv_img;
            // The typed local forces a cast, so a view with id iv_img that is not an
            // AppCompatImageView throws ClassCastException here.
            AppCompatImageView ivImg = ViewBindings.findChildViewById(rootView, id);
            if (ivImg == null) {
                break missingId;
            }

            id = R.id.layout_buttons;
            LinearLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
            if (layoutButtons == null) {
                break missingId;
            }

            // Reached only once all four lookups succeed. rootView must be a RelativeLayout, or
            // this cast throws.
            return new DialogFragmentWhiteSettingsBinding((RelativeLayout) rootView, btnReset,
                    btnSelectImg, ivImg, layoutButtons);
        }
        // Turns the numeric id into its name, for example "me.sysavan.calendar:id/iv_img", so the
        // NullPointerException says which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        // A layout that lacks one of these views therefore fails when bind runs, not later when a
        // field is first used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
