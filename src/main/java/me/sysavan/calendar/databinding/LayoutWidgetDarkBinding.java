/*
 * Wraps the layout_widget_dark layout, whose FrameLayout root doubles as its one exposed view.
 * Both inflate overloads end in bind, which casts the root and looks up no children.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import me.sysavan.calendar.R;

public final class LayoutWidgetDarkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, because bind hands the root in twice.
   */
  @NonNull
  public final FrameLayout layoutContainer;

  private LayoutWidgetDarkBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layoutContainer) {
    this.rootView = rootView;
    this.layoutContainer = layoutContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWidgetDarkBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the inflated root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWidgetDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. Attachment follows below and fails for a null
    // parent.
    View root = inflater.inflate(R.layout.layout_widget_dark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWidgetDarkBinding bind(@NonNull View rootView) {
    // A null root yields a NullPointerException with message "rootView". A non-FrameLayout root
    // gets a ClassCastException from the casts.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout layoutContainer = (FrameLayout) rootView;

    return new LayoutWidgetDarkBinding((FrameLayout) rootView, layoutContainer);
  }
}
