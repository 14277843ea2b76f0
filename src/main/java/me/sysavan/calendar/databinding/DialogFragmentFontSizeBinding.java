/*
 * Binds a layout with a NestedScrollView root to nine children: two ThemeButtons, six
 * SeekFrameLayouts and a LinearLayout. inflate produces the view tree and hands its root to bind.
 * bind checks each child by ID in a fixed order and returns a complete instance, or throws a
 * NullPointerException naming the first child that is missing. All fields are final and assigned
 * once in the constructor.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.calendar.R;
import me.sysavan.calendar.view.SeekFrameLayout;

public final class DialogFragmentFontSizeBinding implements ViewBinding {
    /**
     * Exposed through getRoot; bind casts the inflated root to NestedScrollView, so the layout's
     * top element must be of that type.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final ThemeButton btnConfirm;

    @NonNull
    public final ThemeButton btnReset;

    @NonNull
    public final SeekFrameLayout layoutBottomTextSize;

    @NonNull
    public final SeekFrameLayout layoutDateBgSize;

    @NonNull
    public final SeekFrameLayout layoutDateNumberSize;

    @NonNull
    public final SeekFrameLayout layoutEventMarkSize;

    @NonNull
    public final SeekFrameLayout layoutHolidaySize;

    @NonNull
    public final SeekFrameLayout layoutWeekSize;

    @NonNull
    public final LinearLayout ll;

    /**
     * Six consecutive parameters are all SeekFrameLayout, so the compiler cannot catch a
     * reordering at the call in bind; keep argument order matched to the field each one fills.
     */
    private DialogFragmentFontSizeBinding(@NonNull NestedScrollView rootView,
            @NonNull ThemeButton btnConfirm, @NonNull ThemeButton btnReset,
            @NonNull SeekFrameLayout layoutBottomTextSize,
            @NonNull SeekFrameLayout layoutDateBgSize,
            @NonNull SeekFrameLayout layoutDateNumberSize,
            @NonNull SeekFrameLayout layoutEventMarkSize,
            @NonNull SeekFrameLayout layoutHolidaySize, @NonNull SeekFrameLayout layoutWeekSize,
            @NonNull LinearLayout ll) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.btnReset = btnReset;
        this.layoutBottomTextSize = layoutBottomTextSize;
        this.layoutDateBgSize = layoutDateBgSize;
        this.layoutDateNumberSize = layoutDateNumberSize;
        this.layoutEventMarkSize = layoutEventMarkSize;
        this.layoutHolidaySize = layoutHolidaySize;
        this.layoutWeekSize = layoutWeekSize;
        this.ll = ll;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentFontSizeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentFontSizeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached so parent only provides its LayoutParams; attaching
        // happens through addView below, which needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.dialog_fragment_font_size, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentFontSizeBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block collects every failed lookup into one exit; the last id assigned
        // before the break is the one reported.
        missingId: {
            id = R.id.btn_confirm;
            ThemeButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.btn_reset;
            ThemeButton btnReset = ViewBindings.findChildViewById(rootView, id);
            if (btnReset == null) {
                break missingId;
            }

            id = R.id.layout_bottom_text_size;
            // Each SeekFrameLayout is fetched by its own ID, so two entries sharing an ID in the
            // layout would both resolve to the first match.
            SeekFrameLayout layoutBottomTextSize = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottomTextSize == null) {
                break missingId;
            }

            id = R.id.layout_date_bg_size;
            SeekFrameLayout layoutDateBgSize = ViewBindings.findChildViewById(rootView, id);
            if (layoutDateBgSize == null) {
                break missingId;
            }

            // This resource name mixes case (dateNumber). R.id.layout_date_number_size must keep
            // that exact spelling to match the layout.
            id = R.id.layout_date_number_size;
            SeekFrameLayout layoutDateNumberSize = ViewBindings.findChildViewById(rootView, id);
            if (layoutDateNumberSize == null) {
                break missingId;
            }

            id = R.id.layout_event_mark_size;
            SeekFrameLayout layoutEventMarkSize = ViewBindings.findChildViewById(rootView, id);
            if (layoutEventMarkSize == null) {
                break missingId;
            }

            id = R.id.layout_holiday_size;
            SeekFrameLayout layoutHolidaySize = ViewBindings.findChildViewById(rootView, id);
            if (layoutHolidaySize == null) {
                break missingId;
            }

            id = R.id.layout_week_size;
            SeekFrameLayout layoutWeekSize = ViewBindings.findChildViewById(rootView, id);
            if (layoutWeekSize == null) {
                break missingId;
            }

            // Looked up last, so a layout lacking only this child fails after all eight earlier
            // lookups succeed, and id holds R.id.ll when the exception is built.
            id = R.id.ll;
            LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
            if (ll == null) {
                break missingId;
            }

            // The cast happens only here, after every child is found, so a missing child is always
            // reported before a wrong root type.
            return new DialogFragmentFontSizeBinding((NestedScrollView) rootView, btnConfirm,
                    btnReset, layoutBottomTextSize, layoutDateBgSize, layoutDateNumberSize,
                    layoutEventMarkSize, layoutHolidaySize, layoutWeekSize, ll);
        }
        // getResourceName converts the stored integer into a readable entry name for the message,
        // e.g. one ending in id/layout_week_size.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
