/*
 * Holds typed references to the views of the item_rainbow_color layout, whose root is a
 * ThemeFrameLayout holding an image view and two text views. Both inflate overloads end in bind,
 * and callers that already have an inflated root can call bind directly. bind looks up each child
 * by id in a fixed order and throws if one is absent, so a returned instance has every field set.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeFrameLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class ItemRainbowColorBinding implements ViewBinding {
  @NonNull
  private final ThemeFrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivColor;

  @NonNull
  public final ThemeTextView tvReset;

  @NonNull
  public final ThemeTextView tvTitle;

  private ItemRainbowColorBinding(@NonNull ThemeFrameLayout rootView,
      @NonNull AppCompatImageView ivColor, @NonNull ThemeTextView tvReset,
      @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.ivColor = ivColor;
    this.tvReset = tvReset;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ThemeFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRainbowColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRainbowColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false lets the inflater build layout params from the
    // parent without adding the view. Attaching is then done by hand below, so bind runs the same
    // way in both cases.
    View root = inflater.inflate(R.layout.item_rainbow_color, parent, false);
    // When attachToParent is true the caller must supply a non-null parent, since addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRainbowColorBinding bind(@NonNull View rootView) {
    // id is reassigned just before each lookup, so after a break it still holds the id that was
    // not found, and the exception names that resource.
    int id;
    missingId: {
      id = R.id.iv_color;
      AppCompatImageView ivColor = ViewBindings.findChildViewById(rootView, id);
      if (ivColor == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      ThemeTextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ThemeFrameLayout; any other root type
      // fails here with ClassCastException rather than with the missing-id message.
      return new ItemRainbowColorBinding((ThemeFrameLayout) rootView, ivColor, tvReset, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
