/*
 * Binds the spinner_text layout, whose root is a ThemeFrameLayout holding one ThemeTextView with
 * id text, to typed fields. Both inflate overloads inflate the layout and pass its root to bind,
 * which finds the text view and builds the binding. bind can also wrap a view that was inflated
 * elsewhere.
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

public final class SpinnerTextBinding implements ViewBinding {
  @NonNull
  private final ThemeFrameLayout rootView;

  @NonNull
  public final ThemeTextView text;

  private SpinnerTextBinding(@NonNull ThemeFrameLayout rootView, @NonNull ThemeTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public ThemeFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the layout's own root rather than parent; attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.spinner_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerTextBinding bind(@NonNull View rootView) {
    ThemeTextView text = ViewBindings.findChildViewById(rootView, R.id.text);
    // A missing view fails here, and the message carries its full resource name.
    if (text == null) {
      int id = R.id.text;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a ThemeFrameLayout, otherwise this cast throws ClassCastException.
    return new SpinnerTextBinding((ThemeFrameLayout) rootView, text);
  }
}
