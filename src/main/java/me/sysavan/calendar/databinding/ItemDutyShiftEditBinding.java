/*
 * Inflates the duty-shift edit item layout and holds direct references to its card, three image
 * views, inner frame and four text views, so callers can reach them without repeated lookups. Both
 * inflate overloads end in bind, which searches below the root for each required ID in a fixed
 * order and throws on the first one it cannot find. The root must be a FrameLayout because bind
 * casts it. An instance only holds view references and keeps no other state.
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

import me.sysavan.base.view.theme.ThemeFrameLayout;
import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;
import me.sysavan.calendar.view.AutoThemeCardView;

@SuppressWarnings({"all", "unchecked", "unused"})
public final class ItemDutyShiftEditBinding implements ViewBinding {
  // Kept private and exposed only through getRoot(), which returns it already typed as
  // FrameLayout.
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AutoThemeCardView cardBackground;

  @NonNull
  public final ThemeImageView ivClose;

  @NonNull
  public final ThemeImageView ivColor;

  @NonNull
  public final ThemeImageView ivIcon;

  @NonNull
  public final ThemeFrameLayout themeFrameLayout;

  @NonNull
  public final ThemeTextView tvEndTime;

  @NonNull
  public final ThemeTextView tvLine;

  @NonNull
  public final ThemeTextView tvName;

  @NonNull
  public final ThemeTextView tvStartTime;

  private ItemDutyShiftEditBinding(@NonNull FrameLayout rootView,
      @NonNull AutoThemeCardView cardBackground, @NonNull ThemeImageView ivClose,
      @NonNull ThemeImageView ivColor, @NonNull ThemeImageView ivIcon,
      @NonNull ThemeFrameLayout themeFrameLayout, @NonNull ThemeTextView tvEndTime,
      @NonNull ThemeTextView tvLine, @NonNull ThemeTextView tvName,
      @NonNull ThemeTextView tvStartTime) {
    this.rootView = rootView;
    this.cardBackground = cardBackground;
    this.ivClose = ivClose;
    this.ivColor = ivColor;
    this.ivIcon = ivIcon;
    this.themeFrameLayout = themeFrameLayout;
    this.tvEndTime = tvEndTime;
    this.tvLine = tvLine;
    this.tvName = tvName;
    this.tvStartTime = tvStartTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDutyShiftEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_* attributes get no parent to build layout
    // params from, and the view stays detached, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDutyShiftEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed to the inflater as false, so parent only supplies layout
    // params; attaching happens through addView below, which needs parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_duty_shift_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Can throw NullPointerException if the inflated layout lacks any of the required IDs.
    return bind(root);
  }

  @NonNull
  public static ItemDutyShiftEditBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so after a break it still holds the ID of the view
    // that was missing.
    int id;
    // Any break leaves this labeled block, skipping the constructor call and falling through to
    // the throw below; only a full run of successful lookups returns.
    missingId: {
      id = R.id.cardBackground;
      AutoThemeCardView cardBackground = ViewBindings.findChildViewById(rootView, id);
      if (cardBackground == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ThemeImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_color;
      ThemeImageView ivColor = ViewBindings.findChildViewById(rootView, id);
      if (ivColor == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ThemeImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.themeFrameLayout;
      ThemeFrameLayout themeFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (themeFrameLayout == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      ThemeTextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_line;
      ThemeTextView tvLine = ViewBindings.findChildViewById(rootView, id);
      if (tvLine == null) {
        break missingId;
      }

      id = R.id.tv_name;
      ThemeTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      ThemeTextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      // The cast is not checked at compile time; a root of another class throws ClassCastException
      // here, after every child lookup has already succeeded.
      return new ItemDutyShiftEditBinding((FrameLayout) rootView, cardBackground, ivClose, ivColor,
          ivIcon, themeFrameLayout, tvEndTime, tvLine, tvName, tvStartTime);
    }
    // Turns the numeric ID into its full resource name in the form package:id/entry, for example
    // ending in id/iv_close, so the message shows which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
