/*
 * Inflates or wraps the dialog_fragment_dark_mode_time layout and binds its RelativeLayout root to
 * a Material RangeSlider and a ThemeTextView. bind looks up slider then tv_time and throws on the
 * first that is absent. The binding sets no slider values or text itself.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.RangeSlider;

import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class DialogFragmentDarkModeTimeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RangeSlider slider;

  @NonNull
  public final ThemeTextView tvTime;

  /**
   * Private; bind is the sole caller and passes only non-null views.
   */
  private DialogFragmentDarkModeTimeBinding(@NonNull RelativeLayout rootView,
      @NonNull RangeSlider slider, @NonNull ThemeTextView tvTime) {
    this.rootView = rootView;
    this.slider = slider;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentDarkModeTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentDarkModeTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root its layout params without attaching it.
    // Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_fragment_dark_mode_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentDarkModeTimeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // If slider is missing, tv_time is never looked up and the error names slider.
    missingId: {
      id = R.id.slider;
      RangeSlider slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.tv_time;
      ThemeTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Requires a RelativeLayout root, else ClassCastException.
      return new DialogFragmentDarkModeTimeBinding((RelativeLayout) rootView, slider, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
