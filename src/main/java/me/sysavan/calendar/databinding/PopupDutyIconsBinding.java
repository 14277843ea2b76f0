/*
 * Holds the two views of the popup layout: a MaterialCardView root and the RecyclerView inside it.
 * inflate builds the tree and calls bind. With a single required child, bind checks that one id
 * directly and needs no labelled block.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import me.sysavan.calendar.R;

/**
 * Binding for R.layout.popup_duty_icons: the card root of the shift icon popup and its list.
 */
public final class PopupDutyIconsBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final RecyclerView list;

    private PopupDutyIconsBinding(@NonNull MaterialCardView rootView, @NonNull RecyclerView list) {
        this.rootView = rootView;
        this.list = list;
    }

    @NonNull
    @Override
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupDutyIconsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupDutyIconsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; attachToParent true with a null parent ends in
        // addView on null.
        View root = inflater.inflate(R.layout.popup_duty_icons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupDutyIconsBinding bind(@NonNull View rootView) {
        int id = R.id.list;
        // The search covers the card's descendants, not the card itself.
        RecyclerView list = ViewBindings.findChildViewById(rootView, id);
        if (list == null) {
            // The int id is turned into its resource name for the message.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root is cast to MaterialCardView here, so any other root type throws
        // ClassCastException.
        return new PopupDutyIconsBinding((MaterialCardView) rootView, list);
    }
}
