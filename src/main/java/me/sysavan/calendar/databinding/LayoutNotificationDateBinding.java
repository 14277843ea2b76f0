/*
 * Gives typed access to the view tree inflated from layout_notification_date: a FrameLayout root
 * holding three ImageViews (fl_event, iv_birth, iv_today), a RelativeLayout (rl) and three
 * TextViews (tv_greg, tv_lunar, tv_rest). The inflate overloads load the layout and delegate to
 * bind, which finds all seven children. The private constructor is reached only through bind, so
 * every instance has all seven fields set. LayoutTransparentDateAlphaBinding binds the same seven
 * IDs from its own layout.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.calendar.R;

public final class LayoutNotificationDateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Bound as an ImageView even though the ID is fl_event; the lookup's assignment casts, so a view
   * of another type under that ID throws ClassCastException in bind.
   */
  @NonNull
  public final ImageView flEvent;

  @NonNull
  public final ImageView ivBirth;

  @NonNull
  public final ImageView ivToday;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final TextView tvGreg;

  @NonNull
  public final TextView tvLunar;

  @NonNull
  public final TextView tvRest;

  private LayoutNotificationDateBinding(@NonNull FrameLayout rootView, @NonNull ImageView flEvent,
      @NonNull ImageView ivBirth, @NonNull ImageView ivToday, @NonNull RelativeLayout rl,
      @NonNull TextView tvGreg, @NonNull TextView tvLunar, @NonNull TextView tvRest) {
    this.rootView = rootView;
    this.flEvent = flEvent;
    this.ivBirth = ivBirth;
    this.ivToday = ivToday;
    this.rl = rl;
    this.tvGreg = tvGreg;
    this.tvLunar = tvLunar;
    this.tvRest = tvRest;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificationDateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificationDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets its layout params apply while still
    // returning the FrameLayout root that bind expects.
    View root = inflater.inflate(R.layout.layout_notification_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificationDateBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the first null result leaves id on the missing child.
    // The checks run in field order, so if only tv_lunar and tv_rest are absent, tv_lunar is the
    // one reported.
    missingId: {
      id = R.id.fl_event;
      ImageView flEvent = ViewBindings.findChildViewById(rootView, id);
      if (flEvent == null) {
        break missingId;
      }

      id = R.id.iv_birth;
      ImageView ivBirth = ViewBindings.findChildViewById(rootView, id);
      if (ivBirth == null) {
        break missingId;
      }

      id = R.id.iv_today;
      ImageView ivToday = ViewBindings.findChildViewById(rootView, id);
      if (ivToday == null) {
        break missingId;
      }

      id = R.id.rl;
      RelativeLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.tv_greg;
      TextView tvGreg = ViewBindings.findChildViewById(rootView, id);
      if (tvGreg == null) {
        break missingId;
      }

      id = R.id.tv_lunar;
      TextView tvLunar = ViewBindings.findChildViewById(rootView, id);
      if (tvLunar == null) {
        break missingId;
      }

      id = R.id.tv_rest;
      TextView tvRest = ViewBindings.findChildViewById(rootView, id);
      if (tvRest == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The root cast fails if the view is not a
      // FrameLayout.
      return new LayoutNotificationDateBinding((FrameLayout) rootView, flEvent, ivBirth, ivToday,
          rl, tvGreg, tvLunar, tvRest);
    }
    // Converts the remembered ID to its resource name for the exception text, e.g. one ending in
    // "id/iv_today".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
