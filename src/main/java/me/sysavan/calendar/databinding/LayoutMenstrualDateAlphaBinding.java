/*
 * Exposes four required descendants of a FrameLayout-rooted layout as final typed fields. inflate
 * builds the tree from its layout resource and passes the root to bind, and bind can also be
 * called on an existing view. An instance is constructed only after all four lookups succeed, so
 * none of the fields is ever null.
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

public final class LayoutMenstrualDateAlphaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final TextView tvGreg;

  private LayoutMenstrualDateAlphaBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBg,
      @NonNull ImageView ivIcon, @NonNull RelativeLayout rl, @NonNull TextView tvGreg) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivIcon = ivIcon;
    this.rl = rl;
    this.tvGreg = tvGreg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMenstrualDateAlphaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMenstrualDateAlphaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the bound root is this layout's FrameLayout, then adds it to
    // the parent only on request. This requires a non-null parent in that case.
    View root = inflater.inflate(R.layout.layout_menstrual_date_alpha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMenstrualDateAlphaBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Lookups follow field order, so with several views absent the error names the earliest, for
      // example iv_bg before tv_greg.
      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.rl;
      // Assignment casts to RelativeLayout, so a view with id rl but of another class throws
      // ClassCastException instead of the missing-view error.
      RelativeLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.tv_greg;
      TextView tvGreg = ViewBindings.findChildViewById(rootView, id);
      if (tvGreg == null) {
        break missingId;
      }

      // The root cast happens only after every child was found, so a non-FrameLayout root fails
      // here with ClassCastException.
      return new LayoutMenstrualDateAlphaBinding((FrameLayout) rootView, ivBg, ivIcon, rl, tvGreg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
