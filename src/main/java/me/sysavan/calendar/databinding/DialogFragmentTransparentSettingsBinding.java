/*
 * Binds the views of the dialog_fragment_transparent_settings layout to typed final fields so
 * callers can reach them without repeated lookups. A caller either inflates the layout through one
 * of the two inflate overloads, which both end in bind, or passes an already inflated root to bind
 * directly. bind looks up twelve child views one at a time, throws on the first one that is
 * absent, and otherwise builds the instance through the private constructor. Nothing else is kept
 * after that.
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

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeCheckedTextView;
import me.sysavan.calendar.R;
import me.sysavan.calendar.view.SeekFrameLayout;

/**
 * Every public field is final and non-null once an instance exists. The only constructor is
 * private, and bind reaches it only after all twelve lookups succeed.
 */
public final class DialogFragmentTransparentSettingsBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot. It is the same object that was passed to bind,
     * cast to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ThemeCheckedTextView btnAuto;

    @NonNull
    public final ThemeButton btnConfirm;

    @NonNull
    public final ThemeCheckedTextView btnDark;

    @NonNull
    public final ThemeCheckedTextView btnLight;

    @NonNull
    public final ThemeButton btnReset;

    @NonNull
    public final SeekFrameLayout layoutAlpha;

    @NonNull
    public final SeekFrameLayout layoutBottomTextSize;

    @NonNull
    public final SeekFrameLayout layoutDateNumberSize;

    @NonNull
    public final SeekFrameLayout layoutLunarMonthSize;

    @NonNull
    public final SeekFrameLayout layoutMonthTextSize;

    @NonNull
    public final SeekFrameLayout layoutYearTextSize;

    @NonNull
    public final LinearLayout ll;

    /**
     * Only stores what bind found and does no checks of its own; bind is its only caller.
     */
    private DialogFragmentTransparentSettingsBinding(@NonNull RelativeLayout rootView,
            @NonNull ThemeCheckedTextView btnAuto, @NonNull ThemeButton btnConfirm,
            @NonNull ThemeCheckedTextView btnDark, @NonNull ThemeCheckedTextView btnLight,
            @NonNull ThemeButton btnReset, @NonNull SeekFrameLayout layoutAlpha,
            @NonNull SeekFrameLayout layoutBottomTextSize,
            @NonNull SeekFrameLayout layoutDateNumberSize,
            @NonNull SeekFrameLayout layoutLunarMonthSize,
            @NonNull SeekFrameLayout layoutMonthTextSize,
            @NonNull SeekFrameLayout layoutYearTextSize, @NonNull LinearLayout ll) {
        this.rootView = rootView;
        this.btnAuto = btnAuto;
        this.btnConfirm = btnConfirm;
        this.btnDark = btnDark;
        this.btnLight = btnLight;
        this.btnReset = btnReset;
        this.layoutAlpha = layoutAlpha;
        this.layoutBottomTextSize = layoutBottomTextSize;
        this.layoutDateNumberSize = layoutDateNumberSize;
        this.layoutLunarMonthSize = layoutLunarMonthSize;
        this.layoutMonthTextSize = layoutMonthTextSize;
        this.layoutYearTextSize = layoutYearTextSize;
        this.ll = ll;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // With inflate this is the freshly inflated top view of the layout. It stays detached
        // unless attachToParent was true.
        return rootView;
    }

    @NonNull
    public static DialogFragmentTransparentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a parent and is not attached, so the
        // caller has to place it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentTransparentSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params for the root, while false leaves
        // the attaching to the step below. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_fragment_transparent_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate overloads end here, so the lookups and the failure behaviour are the same
        // whichever path is taken.
        return bind(root);
    }

    @NonNull
    public static DialogFragmentTransparentSettingsBinding bind(@NonNull View rootView) {
        // Holds the resource id of the view being looked up, so after a break it names the one
        // that failed.
        int id;
        // The labeled block lets every failed lookup jump to the error code below with a single
        // break instead of each branch throwing.
        missingId: {
            id = R.id.btn_auto;
            // Assigning to a typed local casts the result. A view with this id but of another
            // class throws ClassCastException here rather than the NullPointerException below.
            ThemeCheckedTextView btnAuto = ViewBindings.findChildViewById(rootView, id);
            if (btnAuto == null) {
                break missingId;
            }

            id = R.id.btn_confirm;
            ThemeButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.btn_dark;
            ThemeCheckedTextView btnDark = ViewBindings.findChildViewById(rootView, id);
            if (btnDark == null) {
                break missingId;
            }

            id = R.id.btn_light;
            ThemeCheckedTextView btnLight = ViewBindings.findChildViewById(rootView, id);
            if (btnLight == null) {
                break missingId;
            }

            id = R.id.btn_reset;
            ThemeButton btnReset = ViewBindings.findChildViewById(rootView, id);
            if (btnReset == null) {
                break missingId;
            }

            id = R.id.layoutAlpha;
            SeekFrameLayout layoutAlpha = ViewBindings.findChildViewById(rootView, id);
            if (layoutAlpha == null) {
                break missingId;
            }

            id = R.id.layoutBottomTextSize;
            SeekFrameLayout layoutBottomTextSize = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottomTextSize == null) {
                break missingId;
            }

            id = R.id.layoutDateNumberSize;
            SeekFrameLayout layoutDateNumberSize = ViewBindings.findChildViewById(rootView, id);
            if (layoutDateNumberSize == null) {
                break missingId;
            }

            id = R.id.layoutLunarMonthSize;
            SeekFrameLayout layoutLunarMonthSize = ViewBindings.findChildViewById(rootView, id);
            if (layoutLunarMonthSize == null) {
                break missingId;
            }

            id = R.id.layoutMonthTextSize;
            SeekFrameLayout layoutMonthTextSize = ViewBindings.findChildViewById(rootView, id);
            if (layoutMonthTextSize == null) {
                break missingId;
            }

            id = R.id.layoutYearTextSize;
            SeekFrameLayout layoutYearTextSize = ViewBindings.findChildViewById(rootView, id);
            if (layoutYearTextSize == null) {
                break missingId;
            }

            id = R.id.ll;
            LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
            if (ll == null) {
                break missingId;
            }

            // Reached only after all twelve lookups pass. The root given to bind must be a
            // RelativeLayout, or this cast throws ClassCastException.
            return new DialogFragmentTransparentSettingsBinding((RelativeLayout) rootView, btnAuto,
                    btnConfirm, btnDark, btnLight, btnReset, layoutAlpha, layoutBottomTextSize,
                    layoutDateNumberSize, layoutLunarMonthSize, layoutMonthTextSize,
                    layoutYearTextSize, ll);
        }
        // Views are checked in field order and only the first missing one is reported. For
        // example, a missing btn_auto gives "Missing required view with ID:
        // me.sysavan.calendar:id/btn_auto".
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers of inflate or bind never receive a
        // partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
