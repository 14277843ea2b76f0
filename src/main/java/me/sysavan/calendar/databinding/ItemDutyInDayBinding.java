/*
 * Binds the item_duty_in_day layout, whose root is itself a MainCardView holding an image view and
 * a text view. Inflation flows through bind. bind uses the root directly as cardBackground and
 * looks up iv_icon and tv_text below it, throwing a NullPointerException named after the first
 * missing id.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;
import me.sysavan.calendar.view.MainCardView;

/**
 * getRoot and cardBackground both refer to the same MainCardView object.
 */
public final class ItemDutyInDayBinding implements ViewBinding {
    @NonNull
    private final MainCardView rootView;

    @NonNull
    public final MainCardView cardBackground;

    @NonNull
    public final ThemeImageView ivIcon;

    @NonNull
    public final ThemeTextView tvText;

    private ItemDutyInDayBinding(@NonNull MainCardView rootView,
            @NonNull MainCardView cardBackground, @NonNull ThemeImageView ivIcon,
            @NonNull ThemeTextView tvText) {
        this.rootView = rootView;
        this.cardBackground = cardBackground;
        this.ivIcon = ivIcon;
        this.tvText = tvText;
    }

    @NonNull
    @Override
    public MainCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDutyInDayBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, leaving the root unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDutyInDayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes layout params; the inflater returns the MainCardView root itself.
        View root = inflater.inflate(R.layout.item_duty_in_day, parent, false);
        // addView is called on parent, so it must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDutyInDayBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // The card is the root view itself, so it is taken by casting rather than by lookup;
            // findChildViewById searches only below the root and would never match it. A root that
            // is not a MainCardView throws ClassCastException here, before any child lookup.
            MainCardView cardBackground = (MainCardView) rootView;

            // id is set before each search so a break leaves the failing resource for the message.
            // A missing iv_icon is reported even when tv_text exists.
            id = R.id.iv_icon;
            ThemeImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.tv_text;
            ThemeTextView tvText = ViewBindings.findChildViewById(rootView, id);
            if (tvText == null) {
                break missingId;
            }

            return new ItemDutyInDayBinding((MainCardView) rootView, cardBackground, ivIcon,
                    tvText);
        }
        // Produces the package:id/name string of the missing view for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
