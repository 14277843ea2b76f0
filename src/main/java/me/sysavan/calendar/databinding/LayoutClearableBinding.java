/*
 * Binds the clearable text layout: a FrameLayout root holding a close icon and a text view. Either
 * inflate overload produces the tree, and bind checks that both children exist before returning a
 * binding that keeps direct references to them.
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

/**
 * 可清除文字布局
 *
 */
public final class LayoutClearableBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  /**
   * Found as a ThemeImageView; a view of a different type with the id iv_close fails the cast in
   * bind.
   */
  @NonNull public final ThemeImageView ivClose;

  @NonNull public final ThemeTextView tvText;

  private LayoutClearableBinding(@NonNull FrameLayout rootView, @NonNull ThemeImageView ivClose,
      @NonNull ThemeTextView tvText) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutClearableBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutClearableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_clearable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutClearableBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // iv_close is checked first, so if both children are missing the exception names iv_close.
      id = R.id.iv_close;
      ThemeImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_text;
      ThemeTextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the root must be a FrameLayout or the cast throws.
      return new LayoutClearableBinding((FrameLayout) rootView, ivClose, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
