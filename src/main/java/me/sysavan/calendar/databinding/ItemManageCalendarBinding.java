/*
 * Binds the item_manage_calendar layout, a ThemeLinearLayout root holding a color image, a content
 * container, a visibility switch and two text views, into one object whose public final fields
 * give direct access to each child. Callers either inflate the layout through inflate, which
 * always ends in bind, or hand an already inflated root to bind. bind checks the children one at a
 * time in a fixed order and builds the object only when every one is present, so a constructed
 * instance never holds a null field.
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

public final class ItemManageCalendarBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final ThemeImageView ivColor;

  @NonNull
  public final ThemeLinearLayout layoutContent;

  @NonNull
  public final ThemeSwitch switchVisible;

  @NonNull
  public final ThemeTextView tvContent;

  @NonNull
  public final ThemeTextView tvTitle;

  /**
   * Private so that instances only come from bind, which has already checked each argument for
   * null.
   */
  private ItemManageCalendarBinding(@NonNull ThemeLinearLayout rootView, @NonNull ThemeImageView ivColor,
      @NonNull ThemeLinearLayout layoutContent, @NonNull ThemeSwitch switchVisible,
      @NonNull ThemeTextView tvContent, @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.ivColor = ivColor;
    this.layoutContent = layoutContent;
    this.switchVisible = switchVisible;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemManageCalendarBinding bind(@NonNull View view) {
    // id of the child being looked up, reported if it is missing
    int id = R.id.iv_color;
    // The lookup searches below the given view; a null result stops the chain at this id and falls
    // through to the throw.
    ThemeImageView ivColor = (ThemeImageView) ViewBindings.findChildViewById(view, R.id.iv_color);
    if (ivColor != null) {
      id = R.id.layout_content;
      ThemeLinearLayout layoutContent = (ThemeLinearLayout) ViewBindings.findChildViewById(view, R.id.layout_content);
      if (layoutContent != null) {
        id = R.id.switch_visible;
        ThemeSwitch switchVisible = (ThemeSwitch) ViewBindings.findChildViewById(view, R.id.switch_visible);
        if (switchVisible != null) {
          id = R.id.tv_content;
          ThemeTextView tvContent = (ThemeTextView) ViewBindings.findChildViewById(view, R.id.tv_content);
          if (tvContent != null) {
            id = R.id.tv_title;
            ThemeTextView tvTitle = (ThemeTextView) ViewBindings.findChildViewById(view, R.id.tv_title);
            if (tvTitle != null) {
              // The root is cast rather than searched for, so a root of any other type fails here
              // with a ClassCastException.
              return new ItemManageCalendarBinding((ThemeLinearLayout) view, ivColor, layoutContent,
                  switchVisible, tvContent, tvTitle);
            }
          }
        }
      }
    }
    // Reached only when a lookup returned null, with id holding the failing one; e.g. with
    // iv_color and layout_content found but switch_visible absent, the message names
    // switch_visible.
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @NonNull
  public static ItemManageCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemManageCalendarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View view = inflater.inflate(R.layout.item_manage_calendar, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }
}
