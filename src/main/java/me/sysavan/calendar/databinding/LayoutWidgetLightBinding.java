/*
 * Wraps the layout_widget_light layout, whose FrameLayout root is also the exposed
 * layoutContainer. inflate produces the tree and passes it to bind, which casts the root and
 * performs no child lookups.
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

public final class LayoutWidgetLightBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the root itself, since bind passes the same view for both fields.
   */
  @NonNull
  public final FrameLayout layoutContainer;

  private LayoutWidgetLightBinding(@NonNull FrameLayout rootView,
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
  public static LayoutWidgetLightBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWidgetLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only. Attachment is done below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_widget_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWidgetLightBinding bind(@NonNull View rootView) {
    // A null root is reported as "rootView" before the casts. A root of another type gets a
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout layoutContainer = (FrameLayout) rootView;

    return new LayoutWidgetLightBinding((FrameLayout) rootView, layoutContainer);
  }
}
