/*
 * Binds the colorful date cell layout: a FrameLayout root with three images, a RelativeLayout and
 * three text views, all required. inflate reads layout_colorful_date and passes the root to bind,
 * which finds the seven children and returns them in one binding. The fields, their types and the
 * lookup order match LayoutColorfulDateAlphaBinding, but the two classes share no type beyond
 * ViewBinding, so callers pick one for the layout they inflate.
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

/**
 * 彩色日期布局
 *
 */
public final class LayoutColorfulDateBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot; it is the object bind received, cast to FrameLayout.
   */
  @NonNull private final FrameLayout rootView;

  @NonNull public final ImageView ivEvent;

  @NonNull public final ImageView ivRest;

  @NonNull public final ImageView ivToday;

  @NonNull public final RelativeLayout rl;

  @NonNull public final TextView tvBottom;

  @NonNull public final TextView tvNum;

  @NonNull public final TextView tvRest;

  private LayoutColorfulDateBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivEvent,
      @NonNull ImageView ivRest, @NonNull ImageView ivToday, @NonNull RelativeLayout rl,
      @NonNull TextView tvBottom, @NonNull TextView tvNum, @NonNull TextView tvRest) {
    this.rootView = rootView;
    this.ivEvent = ivEvent;
    this.ivRest = ivRest;
    this.ivToday = ivToday;
    this.rl = rl;
    this.tvBottom = tvBottom;
    this.tvNum = tvNum;
    this.tvRest = tvRest;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutColorfulDateBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so no parent.addView is attempted.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutColorfulDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_colorful_date, parent, false);
    // Reached only with attachToParent true, which then requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutColorfulDateBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup stores its id first, so breaking from this block leaves id on the child that
    // was not found.
    missingId: {
      id = R.id.iv_event;
      ImageView ivEvent = ViewBindings.findChildViewById(rootView, id);
      if (ivEvent == null) {
        break missingId;
      }

      id = R.id.iv_rest;
      ImageView ivRest = ViewBindings.findChildViewById(rootView, id);
      if (ivRest == null) {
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

      id = R.id.tv_bottom;
      TextView tvBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_rest;
      TextView tvRest = ViewBindings.findChildViewById(rootView, id);
      if (tvRest == null) {
        break missingId;
      }

      return new LayoutColorfulDateBinding((FrameLayout) rootView, ivEvent, ivRest, ivToday, rl,
          tvBottom, tvNum, tvRest);
    }
    // For example, a layout lacking only tv_rest passes six lookups and ends here with a message
    // naming tv_rest.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
