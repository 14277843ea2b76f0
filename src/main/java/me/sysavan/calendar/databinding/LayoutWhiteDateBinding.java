/*
 * Binds the views of the layout_white_date layout to typed fields. The inflate overloads produce
 * the tree and feed it to bind, which resolves seven required children by id. Any one missing
 * child stops binding with an exception that names it. bind also accepts an existing tree whose
 * root is a FrameLayout. fl_event is bound as a FrameLayout.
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

public final class LayoutWhiteDateBinding implements ViewBinding {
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

  private LayoutWhiteDateBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flEvent,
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
  public static LayoutWhiteDateBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWhiteDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns this layout's root. The parent, when present,
    // still supplies that root's layout params.
    View root = inflater.inflate(R.layout.layout_white_date, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWhiteDateBinding bind(@NonNull View rootView) {
    int id;
    // Before each search the target id goes into id, so a break carries the first missing view's
    // id to the code after the block. The lookups follow a fixed sequence, and later views are not
    // checked once one is missing.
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

      // Throws ClassCastException if the root is not a FrameLayout.
      return new LayoutWhiteDateBinding((FrameLayout) rootView, flEvent, ivBirth, ivToday, rl,
          tvGreg, tvLunar, tvRest);
    }
    // getResourceName yields the full name of the missing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
