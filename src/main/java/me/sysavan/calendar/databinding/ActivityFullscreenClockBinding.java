/*
 * Binds the fullscreen clock layout to typed fields: the more icon, the clock container and two
 * RecyclerViews. inflate creates the tree from activity_fullscreen_clock and hands it to bind,
 * which looks up each child by id in a fixed order and wraps them with the root as a
 * ConstraintLayout. The first id not found ends the labeled block, and its resource name goes into
 * a NullPointerException.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.calendar.R;

public final class ActivityFullscreenClockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivMore;

  @NonNull
  public final FrameLayout layoutClock;

  @NonNull
  public final RecyclerView listColors;

  @NonNull
  public final RecyclerView listTypefaces;

  private ActivityFullscreenClockBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivMore, @NonNull FrameLayout layoutClock,
      @NonNull RecyclerView listColors, @NonNull RecyclerView listTypefaces) {
    this.rootView = rootView;
    this.ivMore = ivMore;
    this.layoutClock = layoutClock;
    this.listColors = listColors;
    this.listTypefaces = listTypefaces;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullscreenClockBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the caller must add the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFullscreenClockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so bind always gets this layout's root, then attaches by
    // hand when asked. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_fullscreen_clock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFullscreenClockBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id assignment comes before its lookup, so the variable holds the failing id at the
      // break.
      id = R.id.iv_more;
      AppCompatImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.layout_clock;
      FrameLayout layoutClock = ViewBindings.findChildViewById(rootView, id);
      if (layoutClock == null) {
        break missingId;
      }

      id = R.id.list_colors;
      RecyclerView listColors = ViewBindings.findChildViewById(rootView, id);
      if (listColors == null) {
        break missingId;
      }

      id = R.id.list_typefaces;
      RecyclerView listTypefaces = ViewBindings.findChildViewById(rootView, id);
      if (listTypefaces == null) {
        break missingId;
      }

      // The cast expects the layout root to be a ConstraintLayout and throws ClassCastException
      // for any other root type.
      return new ActivityFullscreenClockBinding((ConstraintLayout) rootView, ivMore, layoutClock,
          listColors, listTypefaces);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
