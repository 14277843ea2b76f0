/*
 * Binds the spinner_text_full layout, a ThemeFrameLayout root with one ThemeTextView child whose
 * id is text, to typed fields. The inflate overloads inflate that layout and hand the root to
 * bind. bind looks up the text child, fails with a named error if it is absent, and wraps both
 * views in a new binding.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import me.sysavan.calendar.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeFrameLayout;
import me.sysavan.base.view.theme.ThemeTextView;

public final class SpinnerTextFullBinding implements ViewBinding {
  @NonNull
  private final ThemeFrameLayout rootView;

  @NonNull
  public final ThemeTextView text;

  private SpinnerTextFullBinding(@NonNull ThemeFrameLayout rootView, @NonNull ThemeTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public ThemeFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerTextFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerTextFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent fixed to false, the inflater returns the layout root itself; parent only
    // supplies layout parameters, and addView does any attaching.
    View root = inflater.inflate(R.layout.spinner_text_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerTextFullBinding bind(@NonNull View rootView) {
    ThemeTextView text = ViewBindings.findChildViewById(rootView, R.id.text);
    // Failing here with the resource name makes a layout lacking text obvious at bind time.
    if (text == null) {
      int id = R.id.text;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ClassCastException if the root view is not a ThemeFrameLayout.
    return new SpinnerTextFullBinding((ThemeFrameLayout) rootView, text);
  }
}
