/*
 * Binds the item_tab_bar_manage layout, a ThemeLinearLayout root with three themed child views, to
 * final fields. Both inflate overloads build the root and pass it to bind. bind looks up each
 * child by id and either creates the binding or throws naming the first id it could not find, so
 * each public field is non-null once a binding exists.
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
import me.sysavan.base.view.theme.ThemeSwitch;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class ItemTabBarManageBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final ThemeImageView ivIcon;

  @NonNull
  public final ThemeSwitch sc;

  @NonNull
  public final ThemeTextView tvTitle;

  private ItemTabBarManageBinding(@NonNull ThemeLinearLayout rootView, @NonNull ThemeImageView ivIcon,
      @NonNull ThemeSwitch sc, @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.sc = sc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTabBarManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTabBarManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always given false, so it uses parent only to create layout params for the
    // root, and any attaching is left to the addView below.
    View root = inflater.inflate(R.layout.item_tab_bar_manage, parent, false);
    // A true attachToParent needs a non-null parent, because parent.addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTabBarManageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception.
    int id;
    // Lookups run in field order, so if both iv_icon and tv_title are absent, the exception names
    // iv_icon because it is checked first.
    missingId: {
      id = R.id.iv_icon;
      ThemeImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.sc;
      ThemeSwitch sc = ViewBindings.findChildViewById(rootView, id);
      if (sc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to ThemeLinearLayout happens only after every child is found, so a root of
      // another type throws ClassCastException rather than the missing-id exception.
      return new ItemTabBarManageBinding((ThemeLinearLayout) rootView, ivIcon, sc, tvTitle);
    }
    // getResourceName turns the int id into its full resource name, so the message names the view
    // instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
