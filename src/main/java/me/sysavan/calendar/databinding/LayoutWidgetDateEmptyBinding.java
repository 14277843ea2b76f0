/*
 * Wraps the layout_widget_date_empty layout, which exposes only its FrameLayout root. inflate
 * creates the tree and hands it to bind. bind checks the root for null, casts it and stores it,
 * with no child lookups.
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

public final class LayoutWidgetDateEmptyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutWidgetDateEmptyBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWidgetDateEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWidgetDateEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params. When attachToParent is true the root is added
    // by hand and the parent must not be null.
    View root = inflater.inflate(R.layout.layout_widget_date_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWidgetDateEmptyBinding bind(@NonNull View rootView) {
    // Null gives a NullPointerException naming rootView. A root of any other type than FrameLayout
    // fails the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutWidgetDateEmptyBinding((FrameLayout) rootView);
  }
}
