/*
 * Binds the item_recent_anniversary layout, a FrameLayout root wrapping a MainCardView and four
 * text views, to typed fields. Callers obtain an instance by inflating through either inflate
 * overload or by passing an existing root to bind. bind resolves the five children one after
 * another and stops at the first that is missing, so construction happens only when all five were
 * found. After that, the fields are final and keep pointing at the same views for the binding's
 * lifetime.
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

import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;
import me.sysavan.calendar.view.MainCardView;

/**
 * 最近的纪念日
 */
public final class ItemRecentAnniversaryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MainCardView cardBackground;

  @NonNull
  public final ThemeTextView tvCountdown0;

  @NonNull
  public final ThemeTextView tvDate0;

  @NonNull
  public final ThemeTextView tvTitle;

  @NonNull
  public final ThemeTextView tvTitle0;

  private ItemRecentAnniversaryBinding(@NonNull FrameLayout rootView,
      @NonNull MainCardView cardBackground, @NonNull ThemeTextView tvCountdown0,
      @NonNull ThemeTextView tvDate0, @NonNull ThemeTextView tvTitle,
      @NonNull ThemeTextView tvTitle0) {
    this.rootView = rootView;
    this.cardBackground = cardBackground;
    this.tvCountdown0 = tvCountdown0;
    this.tvDate0 = tvDate0;
    this.tvTitle = tvTitle;
    this.tvTitle0 = tvTitle0;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecentAnniversaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecentAnniversaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but with attach false gives the root correct layout params while
    // leaving the decision to attach to the next step.
    View root = inflater.inflate(R.layout.item_recent_anniversary, parent, false);
    // With attachToParent true, parent must not be null, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecentAnniversaryBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it identifies which of the five views
    // was absent.
    int id;
    missingId: {
      // Lookups run in field order, cardBackground first. For example, a layout lacking both
      // tv_date0 and tv_title would report tv_date0, the earlier of the two.
      id = R.id.cardBackground;
      MainCardView cardBackground = ViewBindings.findChildViewById(rootView, id);
      if (cardBackground == null) {
        break missingId;
      }

      id = R.id.tv_countdown0;
      ThemeTextView tvCountdown0 = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown0 == null) {
        break missingId;
      }

      id = R.id.tv_date0;
      ThemeTextView tvDate0 = ViewBindings.findChildViewById(rootView, id);
      if (tvDate0 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title0;
      ThemeTextView tvTitle0 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle0 == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all lookups succeed; a layout whose root is
      // another type fails here with ClassCastException.
      return new ItemRecentAnniversaryBinding((FrameLayout) rootView, cardBackground, tvCountdown0,
          tvDate0, tvTitle, tvTitle0);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
