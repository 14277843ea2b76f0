/*
 * Wraps the include_item_week_car_number layout, whose binding holds only the LinearLayout root
 * and no child views, so bind does no lookups and only checks and casts the root.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import me.sysavan.calendar.R;

public final class IncludeItemWeekCarNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private IncludeItemWeekCarNumberBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeItemWeekCarNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeItemWeekCarNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_item_week_car_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeItemWeekCarNumberBinding bind(@NonNull View rootView) {
    // Casting null would succeed and leave a binding with a null root, so the argument is checked
    // explicitly and the exception is named "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
    return new IncludeItemWeekCarNumberBinding((LinearLayout) rootView);
  }
}
