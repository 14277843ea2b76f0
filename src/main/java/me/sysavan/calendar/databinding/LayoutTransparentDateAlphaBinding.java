/*
 * Gives typed access to the view tree inflated from layout_transparent_date_alpha: a FrameLayout
 * root holding ImageViews fl_event, iv_birth and iv_today, a RelativeLayout rl, and TextViews
 * tv_greg, tv_lunar and tv_rest. The inflate overloads load the layout and delegate to bind, which
 * resolves all seven children or throws. The fields and IDs match LayoutNotificationDateBinding,
 * but the views are read from this layout. Only bind calls the private constructor, so no instance
 * carries a null field.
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

public final class LayoutTransparentDateAlphaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Although the ID is fl_event, the view is typed as an ImageView. The lookup result is cast on
   * assignment, so any other view class there throws ClassCastException in bind.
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

  private LayoutTransparentDateAlphaBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView flEvent, @NonNull ImageView ivBirth, @NonNull ImageView ivToday,
      @NonNull RelativeLayout rl, @NonNull TextView tvGreg, @NonNull TextView tvLunar,
      @NonNull TextView tvRest) {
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
  public static LayoutTransparentDateAlphaBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the FrameLayout detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTransparentDateAlphaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when supplied, contributes only layout params. Attachment happens afterward, so
    // the returned view is the layout root that bind casts to FrameLayout.
    View root = inflater.inflate(R.layout.layout_transparent_date_alpha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTransparentDateAlphaBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned ahead of each lookup, so the first null leaves id on that view. The checks
    // follow field order, so if only rl and tv_rest are missing, rl is the one reported.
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
      return new LayoutTransparentDateAlphaBinding((FrameLayout) rootView, flEvent, ivBirth,
          ivToday, rl, tvGreg, tvLunar, tvRest);
    }
    // Looks up the resource name of the recorded ID so the message reads, for example, as ending
    // in "id/tv_greg" instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
