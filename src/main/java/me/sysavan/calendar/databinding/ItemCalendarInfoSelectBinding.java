/*
 * Wraps the item_calendar_info_select layout, whose root is a ThemeLinearLayout holding a colour
 * image, a content text and a title text, in typed references. Both inflate paths hand the new
 * view to bind. bind resolves iv_color, tv_content and tv_title in that order and stops at the
 * first one not found.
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

public final class ItemCalendarInfoSelectBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final ThemeImageView ivColor;

  @NonNull
  public final ThemeTextView tvContent;

  @NonNull
  public final ThemeTextView tvTitle;

  private ItemCalendarInfoSelectBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull ThemeImageView ivColor, @NonNull ThemeTextView tvContent,
      @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.ivColor = ivColor;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalendarInfoSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root keeps only its own layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarInfoSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is kept from attaching so the returned view is the layout root that bind
    // expects; a caller passing true needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.item_calendar_info_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarInfoSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The lookups run in this order, so the reported id is always the earliest absent one, not
      // every absent one.
      id = R.id.iv_color;
      ThemeImageView ivColor = ViewBindings.findChildViewById(rootView, id);
      if (ivColor == null) {
        break missingId;
      }

      id = R.id.tv_content;
      ThemeTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ThemeLinearLayout.
      return new ItemCalendarInfoSelectBinding((ThemeLinearLayout) rootView, ivColor, tvContent,
          tvTitle);
    }
    // getResourceName throws Resources.NotFoundException if id is unknown to these resources,
    // replacing the intended message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
