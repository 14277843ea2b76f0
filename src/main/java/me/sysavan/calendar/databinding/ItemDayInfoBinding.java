/*
 * Binds the item_day_info layout: a FrameLayout root holding a MainCardView, a
 * ThemeRelativeLayout, one image view and six text views, all exposed as public fields. Both
 * inflate overloads inflate the layout and hand its root to bind. bind checks the nine children
 * one at a time in a fixed order and aborts with a NullPointerException naming the first missing
 * id. A binding is only ever constructed once all nine views are found.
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

import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.base.view.theme.ThemeRelativeLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;
import me.sysavan.calendar.view.MainCardView;

/**
 * The constructor is private and called only from bind after all nine lookups succeed, so every
 * public field refers to an existing view.
 */
public final class ItemDayInfoBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MainCardView cardBackground;

    @NonNull
    public final ThemeImageView ivZodiac;

    /**
     * Held as a ThemeRelativeLayout, so the view with id layout_yj must be of that type or the
     * lookup's typed result fails with ClassCastException.
     */
    @NonNull
    public final ThemeRelativeLayout layoutYj;

    @NonNull
    public final ThemeTextView tvContent;

    /**
     * tvJ, tvJTitle, tvY and tvYTitle are each looked up from the root by their own id. None of
     * them is found through layoutYj.
     */
    @NonNull
    public final ThemeTextView tvJ;

    @NonNull
    public final ThemeTextView tvJTitle;

    @NonNull
    public final ThemeTextView tvTitle;

    @NonNull
    public final ThemeTextView tvY;

    @NonNull
    public final ThemeTextView tvYTitle;

    private ItemDayInfoBinding(@NonNull FrameLayout rootView,
            @NonNull MainCardView cardBackground, @NonNull ThemeImageView ivZodiac,
            @NonNull ThemeRelativeLayout layoutYj, @NonNull ThemeTextView tvContent,
            @NonNull ThemeTextView tvJ, @NonNull ThemeTextView tvJTitle,
            @NonNull ThemeTextView tvTitle, @NonNull ThemeTextView tvY,
            @NonNull ThemeTextView tvYTitle) {
        this.rootView = rootView;
        this.cardBackground = cardBackground;
        this.ivZodiac = ivZodiac;
        this.layoutYj = layoutYj;
        this.tvContent = tvContent;
        this.tvJ = tvJ;
        this.tvJTitle = tvJTitle;
        this.tvTitle = tvTitle;
        this.tvY = tvY;
        this.tvYTitle = tvYTitle;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDayInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root unattached, with no parent to supply layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDayInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflater returns the layout's own root. The parent, if
        // any, only shapes the layout params.
        View root = inflater.inflate(R.layout.item_day_info, parent, false);
        // Attaching requires a non-null parent, because addView is called on it when
        // attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDayInfoBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Lookups run in this order: card_background, iv_zodiac, layout_yj, tv_content, tv_j,
        // tv_j_title, tv_title, tv_y, tv_y_title. id always holds the id being searched, so a
        // break leaves the failing one for the message. For example, if only tv_y is missing, six
        // views are found, then the block exits and the error names tv_y.
        missingId: {
            id = R.id.card_background;
            MainCardView cardBackground = ViewBindings.findChildViewById(rootView, id);
            if (cardBackground == null) {
                break missingId;
            }

            id = R.id.iv_zodiac;
            ThemeImageView ivZodiac = ViewBindings.findChildViewById(rootView, id);
            if (ivZodiac == null) {
                break missingId;
            }

            id = R.id.layout_yj;
            ThemeRelativeLayout layoutYj = ViewBindings.findChildViewById(rootView, id);
            if (layoutYj == null) {
                break missingId;
            }

            id = R.id.tv_content;
            ThemeTextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_j;
            ThemeTextView tvJ = ViewBindings.findChildViewById(rootView, id);
            if (tvJ == null) {
                break missingId;
            }

            id = R.id.tv_j_title;
            ThemeTextView tvJTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvJTitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_y;
            ThemeTextView tvY = ViewBindings.findChildViewById(rootView, id);
            if (tvY == null) {
                break missingId;
            }

            id = R.id.tv_y_title;
            ThemeTextView tvYTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvYTitle == null) {
                break missingId;
            }

            // The root must be a FrameLayout; any other type makes this cast throw
            // ClassCastException.
            return new ItemDayInfoBinding((FrameLayout) rootView, cardBackground, ivZodiac, layoutYj,
                    tvContent, tvJ, tvJTitle, tvTitle, tvY, tvYTitle);
        }
        // getResourceName gives the package:id/name form, so the exception text identifies which
        // of the nine ids was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
