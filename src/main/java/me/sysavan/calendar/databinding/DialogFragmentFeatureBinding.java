/*
 * Binds a layout with a LinearLayout root to a ShapeableImageView and a ThemeTextView. inflate
 * creates the view tree and passes the root to bind. bind finds both children by ID and returns a
 * populated instance only when neither is missing, throwing otherwise.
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

import com.google.android.material.imageview.ShapeableImageView;

import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class DialogFragmentFeatureBinding implements ViewBinding {
    /**
     * getRoot returns this; bind casts the root to LinearLayout only after both children are
     * found.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ShapeableImageView ivImg;

    @NonNull
    public final ThemeTextView tvMessage;

    private DialogFragmentFeatureBinding(@NonNull LinearLayout rootView,
            @NonNull ShapeableImageView ivImg, @NonNull ThemeTextView tvMessage) {
        this.rootView = rootView;
        this.ivImg = ivImg;
        this.tvMessage = tvMessage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentFeatureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentFeatureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false to the inflater and calling addView afterwards keeps the parent's
        // LayoutParams on the root either way; attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.dialog_fragment_feature, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentFeatureBinding bind(@NonNull View rootView) {
        int id;
        // Each ID is stored in id before its lookup, so after a break id names the child that was
        // not found, e.g. R.id.tv_message when only the image was present.
        missingId: {
            id = R.id.iv_img;
            ShapeableImageView ivImg = ViewBindings.findChildViewById(rootView, id);
            if (ivImg == null) {
                break missingId;
            }

            id = R.id.tv_message;
            ThemeTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here rather than the
            // missing-view exception below.
            return new DialogFragmentFeatureBinding((LinearLayout) rootView, ivImg, tvMessage);
        }
        // The ID is turned into a package:id/entry name so the message can be traced to the layout
        // file.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
