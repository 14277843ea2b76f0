/*
 * Binds a layout with a ConstraintLayout root to eleven named children: two ThemeButtons, a
 * RecyclerView, two ThemeRadioButtons, a RadioGroup and five ThemeTextViews. inflate builds the
 * tree and hands its root to bind. bind looks each child up in turn and either returns a fully
 * populated instance or throws naming the first absent one. The fields are final and set once in
 * the private constructor, so a binding cannot be repointed after creation.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeRadioButton;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class DialogFragmentExportDurationBinding implements ViewBinding {
    /**
     * Returned by getRoot; its type is fixed by the cast in bind, which throws ClassCastException
     * if the inflated root is not a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ThemeButton btnSave;

    @NonNull
    public final ThemeButton btnShare;

    @NonNull
    public final RecyclerView listCalendars;

    @NonNull
    public final ThemeRadioButton rbAll;

    @NonNull
    public final ThemeRadioButton rbDuration;

    @NonNull
    public final RadioGroup rgDuration;

    @NonNull
    public final ThemeTextView tvCalendar;

    @NonNull
    public final ThemeTextView tvDateDiv;

    @NonNull
    public final ThemeTextView tvEndDate;

    @NonNull
    public final ThemeTextView tvExportTimeRange;

    @NonNull
    public final ThemeTextView tvStartDate;

    /**
     * Several parameters share a type (two ThemeButtons, two ThemeRadioButtons, five
     * ThemeTextViews), so swapping two of them at the call in bind would still compile yet bind
     * the wrong views.
     */
    private DialogFragmentExportDurationBinding(@NonNull ConstraintLayout rootView,
            @NonNull ThemeButton btnSave, @NonNull ThemeButton btnShare,
            @NonNull RecyclerView listCalendars, @NonNull ThemeRadioButton rbAll,
            @NonNull ThemeRadioButton rbDuration, @NonNull RadioGroup rgDuration,
            @NonNull ThemeTextView tvCalendar, @NonNull ThemeTextView tvDateDiv,
            @NonNull ThemeTextView tvEndDate, @NonNull ThemeTextView tvExportTimeRange,
            @NonNull ThemeTextView tvStartDate) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.btnShare = btnShare;
        this.listCalendars = listCalendars;
        this.rbAll = rbAll;
        this.rbDuration = rbDuration;
        this.rgDuration = rgDuration;
        this.tvCalendar = tvCalendar;
        this.tvDateDiv = tvDateDiv;
        this.tvEndDate = tvEndDate;
        this.tvExportTimeRange = tvExportTimeRange;
        this.tvStartDate = tvStartDate;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentExportDurationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentExportDurationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, when given, is used only to build the root's LayoutParams here; the separate
        // addView attaches it and throws a NullPointerException if attachToParent is true while
        // parent is null.
        View root = inflater.inflate(R.layout.dialog_fragment_export_duration, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentExportDurationBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run one at a time and stop at the first null, so only one missing view is ever
        // reported; e.g. with both btn_share and tv_start_date absent, id still holds
        // R.id.btn_share when the break fires and the message names btn_share alone.
        missingId: {
            id = R.id.btn_save;
            ThemeButton btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.btn_share;
            ThemeButton btnShare = ViewBindings.findChildViewById(rootView, id);
            if (btnShare == null) {
                break missingId;
            }

            id = R.id.list_calendars;
            RecyclerView listCalendars = ViewBindings.findChildViewById(rootView, id);
            if (listCalendars == null) {
                break missingId;
            }

            id = R.id.rb_all;
            ThemeRadioButton rbAll = ViewBindings.findChildViewById(rootView, id);
            if (rbAll == null) {
                break missingId;
            }

            id = R.id.rb_duration;
            ThemeRadioButton rbDuration = ViewBindings.findChildViewById(rootView, id);
            if (rbDuration == null) {
                break missingId;
            }

            id = R.id.rg_duration;
            // A RadioGroup is a ViewGroup, so this lookup, like the radio-button lookups above it,
            // does not depend on the buttons being direct children of the root.
            RadioGroup rgDuration = ViewBindings.findChildViewById(rootView, id);
            if (rgDuration == null) {
                break missingId;
            }

            id = R.id.tv_calendar;
            ThemeTextView tvCalendar = ViewBindings.findChildViewById(rootView, id);
            if (tvCalendar == null) {
                break missingId;
            }

            id = R.id.tv_date_div;
            ThemeTextView tvDateDiv = ViewBindings.findChildViewById(rootView, id);
            if (tvDateDiv == null) {
                break missingId;
            }

            id = R.id.tv_end_date;
            ThemeTextView tvEndDate = ViewBindings.findChildViewById(rootView, id);
            if (tvEndDate == null) {
                break missingId;
            }

            id = R.id.tv_export_time_range;
            ThemeTextView tvExportTimeRange = ViewBindings.findChildViewById(rootView, id);
            if (tvExportTimeRange == null) {
                break missingId;
            }

            id = R.id.tv_start_date;
            ThemeTextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
            if (tvStartDate == null) {
                break missingId;
            }

            // Argument order must follow the constructor's parameter list exactly; because
            // same-typed views sit next to each other, a misordered call still compiles.
            return new DialogFragmentExportDurationBinding((ConstraintLayout) rootView, btnSave,
                    btnShare, listCalendars, rbAll, rbDuration, rgDuration, tvCalendar, tvDateDiv,
                    tvEndDate, tvExportTimeRange, tvStartDate);
        }
        // The numeric ID is mapped to its resource name so the exception text identifies which
        // entry is absent from the inflated layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
