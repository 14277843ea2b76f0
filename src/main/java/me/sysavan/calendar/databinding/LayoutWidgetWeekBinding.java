/*
 * Wraps the layout_widget_week layout, whose whole content is a single TextView root, exposed
 * again as tv. inflate creates it and hands it to bind, which casts the root and stores it twice.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import me.sysavan.calendar.R;

public final class LayoutWidgetWeekBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final TextView tv;

  private LayoutWidgetWeekBinding(@NonNull TextView rootView, @NonNull TextView tv) {
    this.rootView = rootView;
    this.tv = tv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWidgetWeekBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the TextView is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWidgetWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_widget_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWidgetWeekBinding bind(@NonNull View rootView) {
    // Null fails here with "rootView". A root that is not a TextView fails the cast with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView tv = (TextView) rootView;

    return new LayoutWidgetWeekBinding((TextView) rootView, tv);
  }
}
