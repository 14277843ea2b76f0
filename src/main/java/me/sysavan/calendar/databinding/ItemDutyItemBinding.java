/*
 * Binds the item_duty_item layout: a RelativeLayout root containing four ThemeButtons, a
 * MaterialButtonToggleGroup and an index text view, all exposed as public fields. Both inflate
 * overloads inflate the layout and pass its root to bind. bind resolves six children in a fixed
 * order and throws a NullPointerException naming the first missing id. A returned binding
 * therefore holds every button as well as the group.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButtonToggleGroup;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

/**
 * Only bind constructs instances, through the private constructor, after all six lookups have
 * succeeded.
 */
public final class ItemDutyItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ThemeButton btnAfternoon;

    @NonNull
    public final ThemeButton btnMorning;

    @NonNull
    public final ThemeButton btnNight;

    @NonNull
    public final ThemeButton btnRest;

    /**
     * Held as a MaterialButtonToggleGroup, so the view with id button_group must be of that type
     * for the lookup's typed result to work.
     */
    @NonNull
    public final MaterialButtonToggleGroup buttonGroup;

    @NonNull
    public final ThemeTextView tvIndex;

    private ItemDutyItemBinding(@NonNull RelativeLayout rootView,
            @NonNull ThemeButton btnAfternoon, @NonNull ThemeButton btnMorning,
            @NonNull ThemeButton btnNight, @NonNull ThemeButton btnRest,
            @NonNull MaterialButtonToggleGroup buttonGroup, @NonNull ThemeTextView tvIndex) {
        this.rootView = rootView;
        this.btnAfternoon = btnAfternoon;
        this.btnMorning = btnMorning;
        this.btnNight = btnNight;
        this.btnRest = btnRest;
        this.buttonGroup = buttonGroup;
        this.tvIndex = tvIndex;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDutyItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is returned detached and without parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDutyItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned view is the layout's RelativeLayout root. The
        // parent, when given, only supplies layout params.
        View root = inflater.inflate(R.layout.item_duty_item, parent, false);
        // Requires a non-null parent when attachToParent is true, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDutyItemBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Lookups run in the order btn_afternoon, btn_morning, btn_night, btn_rest, button_group,
        // tv_index. Each sets id first, so a break keeps the failing one. For example, a layout
        // without btn_night stops after two buttons and reports btn_night.
        missingId: {
            id = R.id.btn_afternoon;
            ThemeButton btnAfternoon = ViewBindings.findChildViewById(rootView, id);
            if (btnAfternoon == null) {
                break missingId;
            }

            id = R.id.btn_morning;
            ThemeButton btnMorning = ViewBindings.findChildViewById(rootView, id);
            if (btnMorning == null) {
                break missingId;
            }

            id = R.id.btn_night;
            ThemeButton btnNight = ViewBindings.findChildViewById(rootView, id);
            if (btnNight == null) {
                break missingId;
            }

            id = R.id.btn_rest;
            ThemeButton btnRest = ViewBindings.findChildViewById(rootView, id);
            if (btnRest == null) {
                break missingId;
            }

            // The buttons are each found from the root by their own id, so a missing group is
            // reported only after all four buttons are found.
            id = R.id.button_group;
            MaterialButtonToggleGroup buttonGroup = ViewBindings.findChildViewById(rootView, id);
            if (buttonGroup == null) {
                break missingId;
            }

            id = R.id.tv_index;
            ThemeTextView tvIndex = ViewBindings.findChildViewById(rootView, id);
            if (tvIndex == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a RelativeLayout.
            return new ItemDutyItemBinding((RelativeLayout) rootView, btnAfternoon, btnMorning,
                    btnNight, btnRest, buttonGroup, tvIndex);
        }
        // Converts the failing id to its package:id/name form for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
