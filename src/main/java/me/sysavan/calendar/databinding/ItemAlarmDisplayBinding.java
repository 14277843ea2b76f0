/*
 * Gives typed access to the item_alarm_display layout: a ThemeLinearLayout root holding an image
 * view and two text views. Both inflate overloads build the layout and pass its root to bind. bind
 * finds the three children in a fixed order and constructs the binding only if every one exists.
 * Otherwise it throws a NullPointerException naming the first id it could not find.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class ItemAlarmDisplayBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final ThemeImageView ivDone;

  @NonNull
  public final ThemeTextView tvTime;

  @NonNull
  public final ThemeTextView tvTitle;

  /**
   * Private and called only from bind after every child passes its null check, which keeps all
   * public fields non-null.
   */
  private ItemAlarmDisplayBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull ThemeImageView ivDone, @NonNull ThemeTextView tvTime, @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.ivDone = ivDone;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlarmDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlarmDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so this returns the layout root; with true, inflate would return
    // the parent and bind would search the wrong view.
    View root = inflater.inflate(R.layout.item_alarm_display, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlarmDisplayBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // Order matters for reporting: if ivDone and tvTitle are both missing, only ivDone's id
      // appears in the exception.
      id = R.id.ivDone;
      ThemeImageView ivDone = ViewBindings.findChildViewById(rootView, id);
      if (ivDone == null) {
        break missingId;
      }

      id = R.id.tvTime;
      ThemeTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting assumes the layout root is a ThemeLinearLayout; a different root type throws
      // ClassCastException here.
      return new ItemAlarmDisplayBinding((ThemeLinearLayout) rootView, ivDone, tvTime, tvTitle);
    }
    // Converts the failed id into its resource name, for example one ending in id/tvTime, for a
    // readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
