/*
 * Wraps the item_recent_countdown layout, whose LinearLayout root doubles as the card background,
 * together with three text views. inflate produces the views and passes the root to bind, which
 * takes the root itself as the card background and then looks up the three text views by id. Any
 * absent text view stops bind with an exception naming it.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class ItemRecentCountdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cardBackground;

  @NonNull
  public final ThemeTextView tvCountdown;

  @NonNull
  public final ThemeTextView tvDate;

  @NonNull
  public final ThemeTextView tvTitle;

  private ItemRecentCountdownBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardBackground, @NonNull ThemeTextView tvCountdown,
      @NonNull ThemeTextView tvDate, @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.cardBackground = cardBackground;
    this.tvCountdown = tvCountdown;
    this.tvDate = tvDate;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecentCountdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecentCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is consulted for layout params only; the inflater does not attach the view, so
    // attaching is handled separately just below.
    View root = inflater.inflate(R.layout.item_recent_countdown, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecentCountdownBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The card background is the root itself, not a child found by id, so it can never be
      // reported as missing. A root that is not a LinearLayout throws ClassCastException here
      // before any lookup.
      LinearLayout cardBackground = (LinearLayout) rootView;

      // From here id tracks each lookup, so the exception below always names the text view that
      // was not found.
      id = R.id.tv_countdown;
      ThemeTextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tv_date;
      ThemeTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView and cardBackground end up as the same object, so changes made through either
      // field affect one view.
      return new ItemRecentCountdownBinding((LinearLayout) rootView, cardBackground, tvCountdown,
          tvDate, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
