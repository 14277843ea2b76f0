/*
 * Holds typed references to a LinearLayout root, a year selector row with its ThemeTextView, and a
 * RecyclerView. inflate builds the tree and hands it to bind. bind resolves the three children by
 * id in that order and throws NullPointerException naming the first id it cannot find.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import me.sysavan.base.view.theme.ThemeTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.calendar.R;

/**
 * Binding for R.layout.fragment_vacation.
 */
public final class FragmentVacationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout layoutSelectYear;

    @NonNull
    public final ThemeTextView tvYear;

    @NonNull
    public final RecyclerView list;

    private FragmentVacationBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutSelectYear, @NonNull ThemeTextView tvYear, @NonNull RecyclerView list) {
        this.rootView = rootView;
        this.layoutSelectYear = layoutSelectYear;
        this.tvYear = tvYear;
        this.list = list;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVacationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVacationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params. Attaching happens through addView, so parent
        // must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_vacation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVacationBinding bind(@NonNull View rootView) {
        // Keeps the id of the current lookup so the message after a break names the missing view.
        int id;
        missingId: {
            id = R.id.layout_select_year;
            // The lookup covers the root's descendants but not the root view itself.
            LinearLayout layoutSelectYear = ViewBindings.findChildViewById(rootView, id);
            if (layoutSelectYear == null) {
                break missingId;
            }

            id = R.id.tv_year;
            ThemeTextView tvYear = ViewBindings.findChildViewById(rootView, id);
            if (tvYear == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            // The root is cast only after all three children are found.
            return new FragmentVacationBinding((LinearLayout) rootView, layoutSelectYear, tvYear, list);
        }
        // The int id is turned into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
