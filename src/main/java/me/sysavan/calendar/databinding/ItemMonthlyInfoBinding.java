/*
 * Binds the item_monthly_info layout, a LinearLayout root holding an AppCompatImageView icon and
 * three ThemeTextView children for time, title and total, into an object with one public field per
 * child. Both inflate overloads end in bind, which checks the four ids in the order icon, time,
 * title, total and returns an instance only when all are found, so its fields are never null.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class ItemMonthlyInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final ThemeTextView tvTime;

  @NonNull
  public final ThemeTextView tvTitle;

  @NonNull
  public final ThemeTextView tvTotal;

  private ItemMonthlyInfoBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivIcon,
      @NonNull ThemeTextView tvTime, @NonNull ThemeTextView tvTitle, @NonNull ThemeTextView tvTotal) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvTotal = tvTotal;
  }

  @NonNull
  public static ItemMonthlyInfoBinding bind(@NonNull View view) {
    // id of the child being looked up, reported if it is missing
    int id = R.id.iv_icon;
    AppCompatImageView ivIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_icon);
    if (ivIcon != null) {
      id = R.id.tv_time;
      ThemeTextView tvTime = (ThemeTextView) ViewBindings.findChildViewById(view, R.id.tv_time);
      if (tvTime != null) {
        id = R.id.tv_title;
        ThemeTextView tvTitle = (ThemeTextView) ViewBindings.findChildViewById(view, R.id.tv_title);
        if (tvTitle != null) {
          id = R.id.tv_total;
          ThemeTextView tvTotal = (ThemeTextView) ViewBindings.findChildViewById(view, R.id.tv_total);
          if (tvTotal != null) {
            // The root itself is cast to LinearLayout, not looked up by id, so it needs no id in
            // the layout.
            return new ItemMonthlyInfoBinding((LinearLayout) view, ivIcon, tvTime, tvTitle, tvTotal);
          }
        }
      }
    }
    // The nested checks mean a layout missing both tv_time and tv_total reports only tv_time,
    // since the chain stops at the first null.
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @NonNull
  public static ItemMonthlyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMonthlyInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater's attach flag is always false; attaching happens separately so that bind
    // receives the inflated root and not the parent, which inflate returns when it attaches.
    View view = inflater.inflate(R.layout.item_monthly_info, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
