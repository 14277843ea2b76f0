/*
 * Wraps the item_card_info layout, a ThemeFrameLayout root holding a drag handle image, a switch
 * and summary and title texts, in typed references. Both inflate overloads finish in bind. bind
 * resolves the four children in the order iv_drag, sc, tv_summary, tv_title and builds the holder
 * only when all four exist, so none of the public fields is ever null.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeFrameLayout;
import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.base.view.theme.ThemeSwitch;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class ItemCardInfoBinding implements ViewBinding {
  @NonNull
  private final ThemeFrameLayout rootView;

  @NonNull
  public final ThemeImageView ivDrag;

  /**
   * Switch child bound from the id sc.
   */
  @NonNull
  public final ThemeSwitch sc;

  @NonNull
  public final ThemeTextView tvSummary;

  @NonNull
  public final ThemeTextView tvTitle;

  private ItemCardInfoBinding(@NonNull ThemeFrameLayout rootView,
      @NonNull ThemeImageView ivDrag, @NonNull ThemeSwitch sc,
      @NonNull ThemeTextView tvSummary, @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.ivDrag = ivDrag;
    this.sc = sc;
    this.tvSummary = tvSummary;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ThemeFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent keeps the view detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so the return value is the root, not the parent;
    // attaching happens afterwards, and a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_card_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The first absent view in this order decides the error, so a layout lacking both iv_drag
      // and tv_title reports iv_drag.
      id = R.id.iv_drag;
      ThemeImageView ivDrag = ViewBindings.findChildViewById(rootView, id);
      if (ivDrag == null) {
        break missingId;
      }

      id = R.id.sc;
      ThemeSwitch sc = ViewBindings.findChildViewById(rootView, id);
      if (sc == null) {
        break missingId;
      }

      id = R.id.tv_summary;
      ThemeTextView tvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSummary == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ThemeFrameLayout.
      return new ItemCardInfoBinding((ThemeFrameLayout) rootView, ivDrag, sc, tvSummary, tvTitle);
    }
    // getResourceName maps the numeric id back to its package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
