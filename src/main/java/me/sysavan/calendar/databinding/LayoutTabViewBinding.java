/*
 * Binds the layout_tab_view layout, whose root is a single ThemeTextView with no children to
 * resolve. Bind validates the argument and casts it, and text1 and getRoot both hand back that
 * same view.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class LayoutTabViewBinding implements ViewBinding {
  @NonNull
  private final ThemeTextView rootView;

  @NonNull
  public final ThemeTextView text1;

  private LayoutTabViewBinding(@NonNull ThemeTextView rootView, @NonNull ThemeTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public ThemeTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTabViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Omits the parent, so the ThemeTextView is returned detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_tab_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTabViewBinding bind(@NonNull View rootView) {
    // Nothing is found by ID here, so the argument itself is checked, and a null root throws with
    // the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 is the root itself, so text1 and getRoot share one object. A root of any other class
    // throws ClassCastException.
    ThemeTextView text1 = (ThemeTextView) rootView;

    return new LayoutTabViewBinding((ThemeTextView) rootView, text1);
  }
}
