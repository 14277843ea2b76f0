/*
 * Binds the views of the layout_white_date_alpha layout to typed fields. Either inflate overload
 * creates the tree and hands it to bind. bind looks up seven required children by id and stores
 * them with the FrameLayout root. bind can also wrap a tree that was already inflated. Here
 * fl_event is a FrameLayout container, not an image.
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

public final class LayoutWhiteDateAlphaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flEvent;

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

  private LayoutWhiteDateAlphaBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flEvent,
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
  public static LayoutWhiteDateAlphaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to provide layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWhiteDateAlphaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Attaching happens by hand below, so
    // the returned root is always the inflated layout.
    View root = inflater.inflate(R.layout.layout_white_date_alpha, parent, false);
    // Calling with attachToParent true and a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWhiteDateAlphaBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so breaking out of this block leaves it holding the
    // first id that found no view. The order of the checks decides which name ends up in the
    // exception.
    missingId: {
      id = R.id.fl_event;
      FrameLayout flEvent = ViewBindings.findChildViewById(rootView, id);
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

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new LayoutWhiteDateAlphaBinding((FrameLayout) rootView, flEvent, ivBirth, ivToday, rl,
          tvGreg, tvLunar, tvRest);
    }
    // The id is converted to its resource name so the exception text names the missing view
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
