/*
 * Wraps the fragment_solar layout, whose binding holds only its ConstraintLayout root and no child
 * references. inflate builds the tree, optionally attaches it, and passes it to bind, which does
 * no child lookups.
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

public final class FragmentSolarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentSolarBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSolarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSolarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_solar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSolarBinding bind(@NonNull View rootView) {
    // An explicit check gives a NullPointerException labelled rootView instead of storing null. A
    // non-null view that is not a ConstraintLayout fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentSolarBinding((ConstraintLayout) rootView);
  }
}
