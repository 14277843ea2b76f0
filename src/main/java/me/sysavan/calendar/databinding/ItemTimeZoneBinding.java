/*
 * Binds the item_time_zone layout, a ThemeRelativeLayout root with a ThemeImageView (iv_icon) and
 * a ThemeTextView (tv_title). inflate produces an unattached root unless asked to attach it, and
 * then calls bind. bind finds both children or throws with the resource name of the first one
 * missing, so a created binding never holds null views.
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
import me.sysavan.base.view.theme.ThemeRelativeLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class ItemTimeZoneBinding implements ViewBinding {
  @NonNull
  private final ThemeRelativeLayout rootView;

  @NonNull
  public final ThemeImageView ivIcon;

  @NonNull
  public final ThemeTextView tvTitle;

  private ItemTimeZoneBinding(@NonNull ThemeRelativeLayout rootView,
      @NonNull ThemeImageView ivIcon, @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ThemeRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimeZoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimeZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching the root, and parent is used only for layout params.
    View root = inflater.inflate(R.layout.item_time_zone, parent, false);
    // A true attachToParent with a null parent fails at parent.addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimeZoneBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception.
    int id;
    // The lookup searches within rootView, so the same id names used in other item layouts resolve
    // to this layout's own views. If iv_icon is absent, the exception names iv_icon and tv_title
    // is not checked.
    missingId: {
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

      // The root is cast to ThemeRelativeLayout, so a root of any other type throws
      // ClassCastException.
      return new ItemTimeZoneBinding((ThemeRelativeLayout) rootView, ivIcon, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
