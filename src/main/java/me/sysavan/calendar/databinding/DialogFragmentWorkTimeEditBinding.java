/*
 * Binds the dialog_fragment_work_time_edit layout to final fields under a LinearLayout root. It
 * holds two ThemeButtons and, for each of overtime and work time, a ThemeSlider, an
 * AppCompatSpinner and a ThemeEditText. Callers either inflate through one of the inflate
 * overloads or pass an existing view to bind; both routes end in bind, which looks up the eight
 * children in field order and throws on the first missing one. The private constructor only stores
 * what bind found, so an instance never holds a null view.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeEditText;
import me.sysavan.base.view.theme.ThemeSlider;
import me.sysavan.calendar.R;

public final class DialogFragmentWorkTimeEditBinding implements ViewBinding {
    /**
     * Returned by getRoot. It is the view handed to bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ThemeButton btnCancel;

    @NonNull
    public final ThemeButton btnConfirm;

    @NonNull
    public final ThemeSlider sliderOvertime;

    @NonNull
    public final ThemeSlider sliderWorkTime;

    @NonNull
    public final AppCompatSpinner spinnerOvertime;

    @NonNull
    public final AppCompatSpinner spinnerWorktime;

    @NonNull
    public final ThemeEditText tvOvertime;

    @NonNull
    public final ThemeEditText tvWorkTime;

    private DialogFragmentWorkTimeEditBinding(@NonNull LinearLayout rootView,
            @NonNull ThemeButton btnCancel, @NonNull ThemeButton btnConfirm,
            @NonNull ThemeSlider sliderOvertime, @NonNull ThemeSlider sliderWorkTime,
            @NonNull AppCompatSpinner spinnerOvertime, @NonNull AppCompatSpinner spinnerWorktime,
            @NonNull ThemeEditText tvOvertime, @NonNull ThemeEditText tvWorkTime) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.sliderOvertime = sliderOvertime;
        this.sliderWorkTime = sliderWorkTime;
        this.spinnerOvertime = spinnerOvertime;
        this.spinnerWorktime = spinnerWorktime;
        this.tvOvertime = tvOvertime;
        this.tvWorkTime = tvWorkTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentWorkTimeEditBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and false, the inflated root keeps no layout params from a parent and
        // stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentWorkTimeEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to true would return the parent rather than the layout root.
        // Inflating detached and adding by hand below keeps bind receiving the layout's own root.
        View root = inflater.inflate(R.layout.dialog_fragment_work_time_edit, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentWorkTimeEditBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before every lookup so that a break leaves it naming the failed view.
        missingId: {
            id = R.id.btn_cancel;
            ThemeButton btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_confirm;
            ThemeButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.slider_overtime;
            // A view with this id but of another class throws ClassCastException at this typed
            // assignment instead of reaching the missing-id path.
            ThemeSlider sliderOvertime = ViewBindings.findChildViewById(rootView, id);
            if (sliderOvertime == null) {
                break missingId;
            }

            id = R.id.slider_work_time;
            ThemeSlider sliderWorkTime = ViewBindings.findChildViewById(rootView, id);
            if (sliderWorkTime == null) {
                break missingId;
            }

            id = R.id.spinner_overtime;
            AppCompatSpinner spinnerOvertime = ViewBindings.findChildViewById(rootView, id);
            if (spinnerOvertime == null) {
                break missingId;
            }

            id = R.id.spinner_worktime;
            AppCompatSpinner spinnerWorktime = ViewBindings.findChildViewById(rootView, id);
            if (spinnerWorktime == null) {
                break missingId;
            }

            id = R.id.tv_overtime;
            ThemeEditText tvOvertime = ViewBindings.findChildViewById(rootView, id);
            if (tvOvertime == null) {
                break missingId;
            }

            id = R.id.tv_work_time;
            ThemeEditText tvWorkTime = ViewBindings.findChildViewById(rootView, id);
            if (tvWorkTime == null) {
                break missingId;
            }

            // Runs only after all eight lookups succeed, and requires the root to be a
            // LinearLayout for the cast.
            return new DialogFragmentWorkTimeEditBinding((LinearLayout) rootView, btnCancel,
                    btnConfirm, sliderOvertime, sliderWorkTime, spinnerOvertime, spinnerWorktime,
                    tvOvertime, tvWorkTime);
        }
        // Resolves the failed id to its name for the message. For example,
        // "me.sysavan.calendar:id/tv_work_time" is reported when only the last lookup fails.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
