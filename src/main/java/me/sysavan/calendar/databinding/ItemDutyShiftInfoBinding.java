/*
 * Wraps the duty-shift info item layout and keeps only its ConstraintLayout root, with no child
 * views looked up. inflate creates the view tree and passes it to bind, which checks for null and
 * casts.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import me.sysavan.calendar.R;

@SuppressWarnings({"all", "unchecked", "unused"})
public final class ItemDutyShiftInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemDutyShiftInfoBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDutyShiftInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDutyShiftInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_duty_shift_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDutyShiftInfoBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this explicit check is the only guard, and it reports the
    // parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a ConstraintLayout, or this cast throws ClassCastException.
    return new ItemDutyShiftInfoBinding((ConstraintLayout) rootView);
  }
}
