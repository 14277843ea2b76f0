/*
 * Binds the item_note_commonly_action layout, a FrameLayout root with a ThemeImageView icon and a
 * ThemeTextView text, into an object exposing the two children. The inflate overloads inflate the
 * layout and call bind, which finds iv_icon and then tv_text and throws, naming whichever is
 * missing first.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class ItemNoteCommonlyActionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ThemeImageView ivIcon;

  @NonNull
  public final ThemeTextView tvText;

  private ItemNoteCommonlyActionBinding(@NonNull FrameLayout rootView, @NonNull ThemeImageView ivIcon,
      @NonNull ThemeTextView tvText) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvText = tvText;
  }

  @NonNull
  public static ItemNoteCommonlyActionBinding bind(@NonNull View view) {
    // id of the child being looked up, reported if it is missing
    int id = R.id.iv_icon;
    // iv_icon is checked first, so if both children are absent only iv_icon is reported.
    ThemeImageView ivIcon = (ThemeImageView) ViewBindings.findChildViewById(view, R.id.iv_icon);
    if (ivIcon != null) {
      id = R.id.tv_text;
      ThemeTextView tvText = (ThemeTextView) ViewBindings.findChildViewById(view, R.id.tv_text);
      if (tvText != null) {
        return new ItemNoteCommonlyActionBinding((FrameLayout) view, ivIcon, tvText);
      }
    }
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @NonNull
  public static ItemNoteCommonlyActionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller is left to add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoteCommonlyActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is handed over only for layout params; the inflater never attaches, so the view
    // passed to bind is always the item root.
    View view = inflater.inflate(R.layout.item_note_commonly_action, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
