/*
 * Binds a layout with a RelativeLayout root to a LinearLayout and three NumberPicker widgets for
 * day, month and year. inflate creates the view tree and passes its root to bind. bind looks up
 * all four children in order and returns a populated instance, or throws a NullPointerException
 * naming the first missing one. Every field is final and non-null once an instance exists.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.shawnlin.numberpicker.NumberPicker;

import me.sysavan.calendar.R;

public final class DialogFragmentLunarSelectBinding implements ViewBinding {
    /**
     * getRoot returns this; its type is set by the RelativeLayout cast in bind, which throws
     * ClassCastException for any other root.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout ll;

    @NonNull
    public final NumberPicker npDay;

    @NonNull
    public final NumberPicker npMonth;

    @NonNull
    public final NumberPicker npYear;

    /**
     * The three NumberPicker parameters share one type, so day, month and year must be passed in
     * this exact order; a swap at the call in bind compiles and silently binds the wrong picker.
     */
    private DialogFragmentLunarSelectBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout ll, @NonNull NumberPicker npDay, @NonNull NumberPicker npMonth,
            @NonNull NumberPicker npYear) {
        this.rootView = rootView;
        this.ll = ll;
        this.npDay = npDay;
        this.npMonth = npMonth;
        this.npYear = npYear;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentLunarSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentLunarSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent only for LayoutParams and false for attaching; the following
        // addView does the attaching and throws a NullPointerException if parent is null while
        // attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_fragment_lunar_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentLunarSelectBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned ahead of each lookup so a break leaves it naming the first absent child;
        // e.g. with ll and np_day present but np_month missing, the error names np_month and
        // np_year is never checked.
        missingId: {
            id = R.id.ll;
            LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
            if (ll == null) {
                break missingId;
            }

            id = R.id.np_day;
            NumberPicker npDay = ViewBindings.findChildViewById(rootView, id);
            if (npDay == null) {
                break missingId;
            }

            id = R.id.np_month;
            NumberPicker npMonth = ViewBindings.findChildViewById(rootView, id);
            if (npMonth == null) {
                break missingId;
            }

            id = R.id.np_year;
            NumberPicker npYear = ViewBindings.findChildViewById(rootView, id);
            if (npYear == null) {
                break missingId;
            }

            // The cast runs only after all four lookups succeed, so a missing picker is reported
            // before a wrong root type could be.
            return new DialogFragmentLunarSelectBinding((RelativeLayout) rootView, ll, npDay,
                    npMonth, npYear);
        }
        // getResourceName turns the integer ID into an entry name, so the message shows which
        // picker or container the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
