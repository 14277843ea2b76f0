/*
 * Binds the item_tool layout, a ThemeLinearLayout root holding two ThemeImageViews, a ThemeSwitch
 * and two ThemeTextViews, to final fields. inflate builds the root without letting the inflater
 * attach it and hands it to bind. bind checks the five child ids in sequence and builds the
 * binding only when every one is found. Otherwise it throws a NullPointerException naming the
 * first missing id.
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

public final class ItemToolBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final ThemeImageView ivDrag;

  @NonNull
  public final ThemeImageView ivIcon;

  @NonNull
  public final ThemeSwitch sc;

  @NonNull
  public final ThemeTextView tvBeta;

  @NonNull
  public final ThemeTextView tvTitle;

  private ItemToolBinding(@NonNull ThemeLinearLayout rootView, @NonNull ThemeImageView ivDrag,
      @NonNull ThemeImageView ivIcon, @NonNull ThemeSwitch sc, @NonNull ThemeTextView tvBeta,
      @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.ivDrag = ivDrag;
    this.ivIcon = ivIcon;
    this.sc = sc;
    this.tvBeta = tvBeta;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater gets false, so parent only provides layout params, and attaching is done by the
    // addView below.
    View root = inflater.inflate(R.layout.item_tool, parent, false);
    // This path needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception.
    int id;
    // Lookups run iv_drag, iv_icon, sc, tv_beta and then tv_title, and the first one absent ends
    // the search. For example, if only tv_beta is missing, three lookups succeed and the fourth
    // breaks out with id set to tv_beta.
    missingId: {
      id = R.id.iv_drag;
      ThemeImageView ivDrag = ViewBindings.findChildViewById(rootView, id);
      if (ivDrag == null) {
        break missingId;
      }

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

      id = R.id.tv_beta;
      ThemeTextView tvBeta = ViewBindings.findChildViewById(rootView, id);
      if (tvBeta == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to ThemeLinearLayout only after all five children are found.
      return new ItemToolBinding((ThemeLinearLayout) rootView, ivDrag, ivIcon, sc, tvBeta, tvTitle);
    }
    // id holds the lookup that broke out, so getResourceName turns that int into the readable name
    // shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
