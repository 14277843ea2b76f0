/*
 * Holds direct references to the child views of one inflated layout whose root is a FrameLayout,
 * so callers read thirteen typed fields instead of repeating id lookups. An instance comes from
 * inflate, which builds the view tree from its layout resource and hands the root to bind, or from
 * bind applied to a view the caller already holds. bind resolves every child before it constructs
 * anything, so an instance exists only when all thirteen were found.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.calendar.R;

public final class LayoutDutyDateAlphaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field is assigned once in the constructor and is never null, because bind
   * constructs the binding only after every lookup has succeeded.
   */
  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivBg0;

  @NonNull
  public final ImageView ivBg1;

  @NonNull
  public final ImageView ivBg2;

  @NonNull
  public final FrameLayout layoutType0;

  @NonNull
  public final FrameLayout layoutType1;

  @NonNull
  public final FrameLayout layoutType2;

  @NonNull
  public final LinearLayout layoutTypes;

  @NonNull
  public final LinearLayout rl;

  @NonNull
  public final TextView tvGreg;

  @NonNull
  public final TextView tvType0;

  @NonNull
  public final TextView tvType1;

  @NonNull
  public final TextView tvType2;

  private LayoutDutyDateAlphaBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBg,
      @NonNull ImageView ivBg0, @NonNull ImageView ivBg1, @NonNull ImageView ivBg2,
      @NonNull FrameLayout layoutType0, @NonNull FrameLayout layoutType1,
      @NonNull FrameLayout layoutType2, @NonNull LinearLayout layoutTypes,
      @NonNull LinearLayout rl, @NonNull TextView tvGreg, @NonNull TextView tvType0,
      @NonNull TextView tvType1, @NonNull TextView tvType2) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivBg0 = ivBg0;
    this.ivBg1 = ivBg1;
    this.ivBg2 = ivBg2;
    this.layoutType0 = layoutType0;
    this.layoutType1 = layoutType1;
    this.layoutType2 = layoutType2;
    this.layoutTypes = layoutTypes;
    this.rl = rl;
    this.tvGreg = tvGreg;
    this.tvType0 = tvType0;
    this.tvType1 = tvType1;
    this.tvType2 = tvType2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDutyDateAlphaBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and stays detached, so
    // the caller must add getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDutyDateAlphaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching is requested, so the parent still supplies
    // layout params while the returned root stays this layout's own FrameLayout rather than the
    // parent.
    View root = inflater.inflate(R.layout.layout_duty_date_alpha, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDutyDateAlphaBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    // id always holds the resource being searched for, so after a break it names the view that was
    // not found. Because lookups run in a fixed order, if both iv_bg_1 and tv_greg are absent only
    // iv_bg_1 is reported.
    missingId: {
      id = R.id.iv_bg;
      // The lookup result is cast to the declared type on assignment, so a view with this id but a
      // different class throws ClassCastException instead of taking the missing-view path.
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_bg_0;
      ImageView ivBg0 = ViewBindings.findChildViewById(rootView, id);
      if (ivBg0 == null) {
        break missingId;
      }

      id = R.id.iv_bg_1;
      ImageView ivBg1 = ViewBindings.findChildViewById(rootView, id);
      if (ivBg1 == null) {
        break missingId;
      }

      id = R.id.iv_bg_2;
      ImageView ivBg2 = ViewBindings.findChildViewById(rootView, id);
      if (ivBg2 == null) {
        break missingId;
      }

      id = R.id.layout_type_0;
      FrameLayout layoutType0 = ViewBindings.findChildViewById(rootView, id);
      if (layoutType0 == null) {
        break missingId;
      }

      id = R.id.layout_type_1;
      FrameLayout layoutType1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutType1 == null) {
        break missingId;
      }

      id = R.id.layout_type_2;
      FrameLayout layoutType2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutType2 == null) {
        break missingId;
      }

      id = R.id.layout_types;
      LinearLayout layoutTypes = ViewBindings.findChildViewById(rootView, id);
      if (layoutTypes == null) {
        break missingId;
      }

      id = R.id.rl;
      LinearLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.tv_greg;
      TextView tvGreg = ViewBindings.findChildViewById(rootView, id);
      if (tvGreg == null) {
        break missingId;
      }

      id = R.id.tv_type_0;
      TextView tvType0 = ViewBindings.findChildViewById(rootView, id);
      if (tvType0 == null) {
        break missingId;
      }

      id = R.id.tv_type_1;
      TextView tvType1 = ViewBindings.findChildViewById(rootView, id);
      if (tvType1 == null) {
        break missingId;
      }

      id = R.id.tv_type_2;
      TextView tvType2 = ViewBindings.findChildViewById(rootView, id);
      if (tvType2 == null) {
        break missingId;
      }

      // The root is cast only after every child was found, so a root that is not a FrameLayout
      // fails here with ClassCastException.
      return new LayoutDutyDateAlphaBinding((FrameLayout) rootView, ivBg, ivBg0, ivBg1, ivBg2,
          layoutType0, layoutType1, layoutType2, layoutTypes, rl, tvGreg, tvType0, tvType1,
          tvType2);
    }
    // getResourceName gives the id in package:id/entry form, for example ending in id/tv_type_2,
    // so the message names the layout entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
