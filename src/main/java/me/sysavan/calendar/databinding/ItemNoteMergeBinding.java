/*
 * Binds the item_note_merge layout, a FrameLayout root with an iv_drag image and a ThemeTextView,
 * into an object exposing both children. Both inflate overloads end in bind, which looks up
 * iv_drag and then tv_text and builds the object only if both are found.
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

public final class ItemNoteMergeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ThemeImageView ivDrag;

  @NonNull
  public final ThemeTextView tvText;

  private ItemNoteMergeBinding(@NonNull FrameLayout rootView, @NonNull ThemeImageView ivDrag,
      @NonNull ThemeTextView tvText) {
    this.rootView = rootView;
    this.ivDrag = ivDrag;
    this.tvText = tvText;
  }

  @NonNull
  public static ItemNoteMergeBinding bind(@NonNull View view) {
    // id of the child being looked up, reported if it is missing
    int id = R.id.iv_drag;
    // A null from the lookup skips to the throw with id still at iv_drag, so tv_text is never
    // searched.
    ThemeImageView ivDrag = (ThemeImageView) ViewBindings.findChildViewById(view, R.id.iv_drag);
    if (ivDrag != null) {
      id = R.id.tv_text;
      ThemeTextView tvText = (ThemeTextView) ViewBindings.findChildViewById(view, R.id.tv_text);
      if (tvText != null) {
        // Cast to FrameLayout because getRoot declares that type; the root is not checked first,
        // so another type throws ClassCastException.
        return new ItemNoteMergeBinding((FrameLayout) view, ivDrag, tvText);
      }
    }
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @NonNull
  public static ItemNoteMergeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoteMergeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // When parent is null and attachToParent is false this matches the no-argument overload:
    // nothing is attached and bind gets the fresh root.
    View view = inflater.inflate(R.layout.item_note_merge, parent, false);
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
