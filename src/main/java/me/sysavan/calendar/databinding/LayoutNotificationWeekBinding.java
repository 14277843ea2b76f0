/*
 * Binds the layout_notification_week layout, whose root is itself the single TextView. There are
 * no children to look up, so bind only checks the argument and casts it, and getRoot and tv refer
 * to the same object.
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

public final class LayoutNotificationWeekBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tv;

  private LayoutNotificationWeekBinding(@NonNull TextView rootView, @NonNull TextView tv) {
    this.rootView = rootView;
    this.tv = tv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificationWeekBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the TextView comes back detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificationWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_notification_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificationWeekBinding bind(@NonNull View rootView) {
    // The view is never looked up by ID, so the argument is checked directly and a null root fails
    // here with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the only view, so tv is the same TextView that getRoot returns. A root that is
    // not a TextView throws ClassCastException.
    TextView tv = (TextView) rootView;

    return new LayoutNotificationWeekBinding((TextView) rootView, tv);
  }
}
