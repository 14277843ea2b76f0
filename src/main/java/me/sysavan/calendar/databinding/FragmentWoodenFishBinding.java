/*
 * Binds the fragment_wooden_fish layout to five typed child views under a ThemeRelativeLayout
 * root. Both inflate methods inflate the layout and hand it to bind. bind looks up each id in turn
 * and either builds the binding through the private constructor or throws for the first missing
 * id. As a result, a constructed binding never holds a null field.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeRelativeLayout;
import me.sysavan.calendar.R;
import me.sysavan.calendar.view.BubbleTextView;

public final class FragmentWoodenFishBinding implements ViewBinding {
  @NonNull
  private final ThemeRelativeLayout rootView;

  @NonNull
  public final BubbleTextView btv;

  @NonNull
  public final ImageView ivWoodenFish;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTodayMerit;

  @NonNull
  public final TextView tvTotalMerit;

  /**
   * Only bind calls this, after every lookup has returned a non-null view.
   */
  private FragmentWoodenFishBinding(@NonNull ThemeRelativeLayout rootView,
      @NonNull BubbleTextView btv, @NonNull ImageView ivWoodenFish, @NonNull TextView tvTip,
      @NonNull TextView tvTodayMerit, @NonNull TextView tvTotalMerit) {
    this.rootView = rootView;
    this.btv = btv;
    this.ivWoodenFish = ivWoodenFish;
    this.tvTip = tvTip;
    this.tvTodayMerit = tvTodayMerit;
    this.tvTotalMerit = tvTotalMerit;
  }

  @Override
  @NonNull
  public ThemeRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWoodenFishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWoodenFishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches separately. The parent only supplies layout params, and bind gets
    // the inflated root instead of the parent.
    View root = inflater.inflate(R.layout.fragment_wooden_fish, parent, false);
    // Attaching needs a non-null parent; the one-argument overload never attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWoodenFishBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // A null lookup breaks to the code after the block with id still holding the failed id. For
    // example, a layout without iv_wooden_fish stops at the second lookup, before tvTip is tried.
    missingId: {
      id = R.id.btv;
      BubbleTextView btv = ViewBindings.findChildViewById(rootView, id);
      if (btv == null) {
        break missingId;
      }

      id = R.id.iv_wooden_fish;
      ImageView ivWoodenFish = ViewBindings.findChildViewById(rootView, id);
      if (ivWoodenFish == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvTodayMerit;
      TextView tvTodayMerit = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayMerit == null) {
        break missingId;
      }

      id = R.id.tvTotalMerit;
      TextView tvTotalMerit = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalMerit == null) {
        break missingId;
      }

      // The cast requires the passed root to be a ThemeRelativeLayout, or it throws
      // ClassCastException.
      return new FragmentWoodenFishBinding((ThemeRelativeLayout) rootView, btv, ivWoodenFish,
          tvTip, tvTodayMerit, tvTotalMerit);
    }
    // getResourceName gives the id's package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
