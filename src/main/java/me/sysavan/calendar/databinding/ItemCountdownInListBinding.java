/*
 * Binds the item_countdown_in_list layout: a ConstraintLayout root holding three text views,
 * exposed as tvCountdown, tvDate and tvTitle. Inflation always flows through bind. bind looks the
 * children up in the order tv_countdown, tv_date, tv_title and throws a NullPointerException
 * naming the first one absent. A returned binding therefore always has all three views present.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

/**
 * Only bind can create instances, through the private constructor, after every child view has been
 * found.
 */
public final class ItemCountdownInListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ThemeTextView tvCountdown;

    @NonNull
    public final ThemeTextView tvDate;

    @NonNull
    public final ThemeTextView tvTitle;

    private ItemCountdownInListBinding(@NonNull ConstraintLayout rootView,
            @NonNull ThemeTextView tvCountdown, @NonNull ThemeTextView tvDate,
            @NonNull ThemeTextView tvTitle) {
        this.rootView = rootView;
        this.tvCountdown = tvCountdown;
        this.tvDate = tvDate;
        this.tvTitle = tvTitle;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCountdownInListBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is returned detached and without parent-specific layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCountdownInListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to derive layout params. It is not attached here, so the
        // returned view is the layout root that bind expects.
        View root = inflater.inflate(R.layout.item_countdown_in_list, parent, false);
        // addView needs parent to be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCountdownInListBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Before each search the current id is saved in id, so a break leaves the failing resource
        // in place for the message. For example, a layout lacking tv_date reports tv_date even
        // though tv_countdown was already found.
        missingId: {
            id = R.id.tv_countdown;
            ThemeTextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
            if (tvCountdown == null) {
                break missingId;
            }

            id = R.id.tv_date;
            ThemeTextView tvDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.tv_title;
            ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root view must be a ConstraintLayout for this cast to succeed.
            return new ItemCountdownInListBinding((ConstraintLayout) rootView, tvCountdown, tvDate,
                    tvTitle);
        }
        // Turns the failing numeric id into a readable package:id/name string for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
