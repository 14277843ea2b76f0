/*
 * Binds the layout_widget_init layout, which has a FrameLayout root holding a required ProgressBar
 * with id loading. Both inflate overloads end in bind. bind finds the ProgressBar by id, or throws
 * an exception naming its id if it is absent.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.calendar.R;

public final class LayoutWidgetInitBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Required child with id loading, found below the root during bind.
   */
  @NonNull
  public final ProgressBar loading;

  private LayoutWidgetInitBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar loading) {
    this.rootView = rootView;
    this.loading = loading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWidgetInitBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWidgetInitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root its layout params while still
    // returning this layout's root.
    View root = inflater.inflate(R.layout.layout_widget_init, parent, false);
    // When attachToParent is true, parent must be non-null for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWidgetInitBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the search so that the exception built after the block names the loading
    // view if the search returns null.
    missingId: {
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new LayoutWidgetInitBinding((FrameLayout) rootView, loading);
    }
    // Converts the id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
