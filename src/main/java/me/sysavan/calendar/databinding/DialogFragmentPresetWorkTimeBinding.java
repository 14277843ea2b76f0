/*
 * Binds the dialog_fragment_preset_work_time layout, whose root is a LinearLayout. inflate builds
 * the tree, bind resolves sliderWorkTime, spinnerUnit and tvWorkTime by id, and the private
 * constructor keeps them in final fields. Any lookup that returns null stops bind with a
 * NullPointerException carrying the resource name, so callers get either a complete binding or an
 * exception.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeEditText;
import me.sysavan.base.view.theme.ThemeSlider;
import me.sysavan.calendar.R;

public final class DialogFragmentPresetWorkTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ThemeSlider sliderWorkTime;

  @NonNull
  public final AppCompatSpinner spinnerUnit;

  @NonNull
  public final ThemeEditText tvWorkTime;

  /**
   * Arguments follow the lookup order in bind, and all are non-null by the time this runs.
   */
  private DialogFragmentPresetWorkTimeBinding(@NonNull LinearLayout rootView,
      @NonNull ThemeSlider sliderWorkTime, @NonNull AppCompatSpinner spinnerUnit,
      @NonNull ThemeEditText tvWorkTime) {
    this.rootView = rootView;
    this.sliderWorkTime = sliderWorkTime;
    this.spinnerUnit = spinnerUnit;
    this.tvWorkTime = tvWorkTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentPresetWorkTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentPresetWorkTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_preset_work_time, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentPresetWorkTimeBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its resource id.
    int id;
    missingId: {
      id = R.id.sliderWorkTime;
      ThemeSlider sliderWorkTime = ViewBindings.findChildViewById(rootView, id);
      if (sliderWorkTime == null) {
        break missingId;
      }

      id = R.id.spinnerUnit;
      AppCompatSpinner spinnerUnit = ViewBindings.findChildViewById(rootView, id);
      if (spinnerUnit == null) {
        break missingId;
      }

      id = R.id.tvWorkTime;
      ThemeEditText tvWorkTime = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkTime == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogFragmentPresetWorkTimeBinding((LinearLayout) rootView, sliderWorkTime,
          spinnerUnit, tvWorkTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
