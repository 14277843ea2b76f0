/*
 * Gives typed, checked access to the item_vacation_search layout: one ThemeImageView icon and four
 * ThemeTextViews under a RelativeLayout root. inflate creates the tree from the layout resource
 * and hands the root to bind. bind looks up the five children in a fixed order, throws on the
 * first one missing and otherwise returns a holder of final references. Because the fields are
 * final and set once in the private constructor, every binding instance refers to one fixed set of
 * views.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class ItemVacationSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ThemeImageView ivIcon;

  @NonNull
  public final ThemeTextView tvCountdown;

  @NonNull
  public final ThemeTextView tvRest;

  @NonNull
  public final ThemeTextView tvTitle;

  @NonNull
  public final ThemeTextView tvWork;

  private ItemVacationSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull ThemeImageView ivIcon, @NonNull ThemeTextView tvCountdown,
      @NonNull ThemeTextView tvRest, @NonNull ThemeTextView tvTitle,
      @NonNull ThemeTextView tvWork) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvCountdown = tvCountdown;
    this.tvRest = tvRest;
    this.tvTitle = tvTitle;
    this.tvWork = tvWork;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVacationSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVacationSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, since attachToRoot is false. Attaching is done
    // separately afterwards, so bind always receives this layout's root. A true attachToParent
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_vacation_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVacationSearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run with iv_icon first, then the four text views. The first null jumps past the
    // return to the throw, so the views after it are never searched.
    missingId: {
      id = R.id.iv_icon;
      ThemeImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      ThemeTextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tv_rest;
      ThemeTextView tvRest = ViewBindings.findChildViewById(rootView, id);
      if (tvRest == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_work;
      ThemeTextView tvWork = ViewBindings.findChildViewById(rootView, id);
      if (tvWork == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a RelativeLayout. Any other root type throws
      // ClassCastException here, even when every child was found.
      return new ItemVacationSearchBinding((RelativeLayout) rootView, ivIcon, tvCountdown,
          tvRest, tvTitle, tvWork);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, means a caller never holds a binding with an
    // absent view. This is what keeps the @NonNull field annotations true.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
