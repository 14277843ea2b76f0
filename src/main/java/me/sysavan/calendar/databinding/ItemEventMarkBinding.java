/*
 * Wraps the item_event_mark layout, exposing its themed linear layout root and three children: a
 * shape image, a radio button and a title text. Either inflate overload creates the view tree and
 * hands it to bind, or callers pass an already inflated view to bind directly. Bind finds each
 * child once, so later access through the public fields needs no further lookups.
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
import me.sysavan.base.view.theme.ThemeRadioButton;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class ItemEventMarkBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final ThemeImageView ivShape;

  @NonNull
  public final ThemeRadioButton rb;

  @NonNull
  public final ThemeTextView tvTitle;

  private ItemEventMarkBinding(@NonNull ThemeLinearLayout rootView, @NonNull ThemeImageView ivShape,
      @NonNull ThemeRadioButton rb, @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.ivShape = ivShape;
    this.rb = rb;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply to the root, and attachment is always
    // false here; when attachToParent is true, addView below does the attaching and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_event_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventMarkBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Children are checked in the order iv_shape, rb, tv_title, so when several are absent the
    // message names the earliest. For example, a layout lacking both rb and tv_title reports rb.
    missingId: {
      id = R.id.iv_shape;
      ThemeImageView ivShape = ViewBindings.findChildViewById(rootView, id);
      if (ivShape == null) {
        break missingId;
      }

      id = R.id.rb;
      ThemeRadioButton rb = ViewBindings.findChildViewById(rootView, id);
      if (rb == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ThemeLinearLayout or this cast throws ClassCastException. It runs only
      // after all three children are found, so a missing child is reported before a wrong root
      // type.
      return new ItemEventMarkBinding((ThemeLinearLayout) rootView, ivShape, rb, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
