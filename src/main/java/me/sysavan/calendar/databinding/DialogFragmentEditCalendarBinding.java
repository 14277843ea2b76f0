/*
 * Holds typed references to a ThemeEditText and a ThemeTextInputLayout inside an inflated layout
 * whose root must be a FrameLayout. Callers either use inflate, which inflates the layout and
 * passes its root to bind, or call bind on a view they already have. An instance is built only
 * after both lookups succeed, so its public fields are never null.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeEditText;
import me.sysavan.base.view.theme.ThemeTextInputLayout;
import me.sysavan.calendar.R;

public final class DialogFragmentEditCalendarBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the root to FrameLayout, so a root of any other type fails
     * there with a ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ThemeEditText etCalendarName;

    @NonNull
    public final ThemeTextInputLayout layoutCalendarName;

    private DialogFragmentEditCalendarBinding(@NonNull FrameLayout rootView,
            @NonNull ThemeEditText etCalendarName,
            @NonNull ThemeTextInputLayout layoutCalendarName) {
        this.rootView = rootView;
        this.etCalendarName = etCalendarName;
        this.layoutCalendarName = layoutCalendarName;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentEditCalendarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentEditCalendarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed even when attaching, so parent only supplies LayoutParams for the root
        // and addView does the attaching; with attachToParent true a null parent makes addView
        // throw a NullPointerException.
        View root = inflater.inflate(R.layout.dialog_fragment_edit_calendar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentEditCalendarBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup so that a break still names the view that was absent; e.g.
        // with et_calendar_name found but layout_calendar_name missing, id ends as
        // R.id.layout_calendar_name.
        missingId: {
            id = R.id.et_calendar_name;
            ThemeEditText etCalendarName = ViewBindings.findChildViewById(rootView, id);
            if (etCalendarName == null) {
                break missingId;
            }

            id = R.id.layout_calendar_name;
            ThemeTextInputLayout layoutCalendarName = ViewBindings.findChildViewById(rootView, id);
            if (layoutCalendarName == null) {
                break missingId;
            }

            return new DialogFragmentEditCalendarBinding((FrameLayout) rootView, etCalendarName,
                    layoutCalendarName);
        }
        // getResourceName turns the number into a name like package:id/entry, so the message names
        // the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
