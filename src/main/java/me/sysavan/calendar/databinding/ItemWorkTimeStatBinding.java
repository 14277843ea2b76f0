/*
 * Binds the work-time statistic item layout: either inflate overload builds the view tree and
 * passes its root to bind, which looks up the four required children by id and wraps them with the
 * root in an immutable binding. A layout lacking any of them fails at bind time instead of leaving
 * a null field.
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

/**
 * 工作时间统计项
 *
 */
public final class ItemWorkTimeStatBinding implements ViewBinding {
  @NonNull private final ThemeLinearLayout rootView;

  @NonNull public final ThemeImageView ivHelp;

  @NonNull public final ThemeImageView ivIcon;

  @NonNull public final ThemeTextView tvTitle;

  @NonNull public final ThemeTextView tvValue;

  private ItemWorkTimeStatBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull ThemeImageView ivHelp, @NonNull ThemeImageView ivIcon,
      @NonNull ThemeTextView tvTitle, @NonNull ThemeTextView tvValue) {
    this.rootView = rootView;
    this.ivHelp = ivHelp;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkTimeStatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkTimeStatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the root still gets layout params for that
    // parent type; attaching, if asked for, happens in the next step.
    View root = inflater.inflate(R.layout.item_work_time_stat, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkTimeStatBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out leaves id naming the first view
    // not found.
    missingId: {
      id = R.id.iv_help;
      ThemeImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ThemeImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_value;
      ThemeTextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      return new ItemWorkTimeStatBinding((ThemeLinearLayout) rootView, ivHelp, ivIcon, tvTitle,
          tvValue);
    }
    // If only tv_value is absent, the message reads "Missing required view with ID: " followed by
    // a name of the form package:id/tv_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
