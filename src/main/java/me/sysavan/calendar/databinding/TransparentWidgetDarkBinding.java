/*
 * Holds the root FrameLayout of the transparent_widget_dark layout for typed access. Inflating
 * here or binding an existing view both go through bind, which makes the one instance via the
 * private constructor.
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

public final class TransparentWidgetDarkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Shares its object with rootView, because bind casts the root itself into this field.
   */
  @NonNull
  public final FrameLayout layoutContainer;

  private TransparentWidgetDarkBinding(@NonNull FrameLayout rootView,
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
  public static TransparentWidgetDarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransparentWidgetDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.transparent_widget_dark, parent, false);
    // Attachment happens here, not in the inflater, so attaching with a null parent throws at
    // addView instead of inflating.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransparentWidgetDarkBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root view other than a FrameLayout throws ClassCastException.
    FrameLayout layoutContainer = (FrameLayout) rootView;

    return new TransparentWidgetDarkBinding((FrameLayout) rootView, layoutContainer);
  }
}
