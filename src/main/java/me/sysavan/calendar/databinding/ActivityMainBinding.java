/*
 * Binds the main activity layout to typed fields for the cover frame, a plain View used as
 * imeParent and a FoolView, all found by id under a FullscreenFrameLayout root. inflate builds the
 * tree from activity_main and passes it to bind, which throws a NullPointerException naming the
 * first id it cannot find.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.fullscreen.FullscreenFrameLayout;
import me.sysavan.calendar.R;
import me.sysavan.calendar.view.FoolView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FullscreenFrameLayout rootView;

  @NonNull
  public final FrameLayout cover;

  @NonNull
  public final View imeParent;

  @NonNull
  public final FoolView main;

  private ActivityMainBinding(@NonNull FullscreenFrameLayout rootView, @NonNull FrameLayout cover,
      @NonNull View imeParent, @NonNull FoolView main) {
    this.rootView = rootView;
    this.cover = cover;
    this.imeParent = imeParent;
    this.main = main;
  }

  @Override
  @NonNull
  public FullscreenFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached after inflation rather than by the inflater, so bind receives the root
    // of this layout and not the parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cover;
      FrameLayout cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      // imeParent is looked up as a plain View, so a view of any type with this id satisfies the
      // lookup.
      id = R.id.ime_parent;
      View imeParent = ViewBindings.findChildViewById(rootView, id);
      if (imeParent == null) {
        break missingId;
      }

      id = R.id.main;
      FoolView main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      return new ActivityMainBinding((FullscreenFrameLayout) rootView, cover, imeParent, main);
    }
    // getResourceName turns the failing numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
