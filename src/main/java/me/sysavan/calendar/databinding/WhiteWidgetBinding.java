/*
 * Binds the white_widget layout, a RelativeLayout root, to typed fields for its buttons, image,
 * text views and nested layouts. inflate inflates the layout without attaching it, adds it to
 * parent on request, and passes the root to bind. bind resolves each required child in order and
 * stops at the first one missing, throwing NullPointerException with that child's resource name.
 * The root is stored both as rootView and as widget.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.calendar.R;

public final class WhiteWidgetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnEdit;

  @NonNull
  public final Button btnExit;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final LinearLayout layoutDates;

  @NonNull
  public final LinearLayout layoutEditMode;

  @NonNull
  public final LinearLayout layoutWeek;

  /**
   * A child RelativeLayout found by its id, unlike widget, which is the root.
   */
  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvYear;

  /**
   * Holds the same object as rootView, taken directly from the root in bind.
   */
  @NonNull
  public final RelativeLayout widget;

  private WhiteWidgetBinding(@NonNull RelativeLayout rootView, @NonNull Button btnEdit,
      @NonNull Button btnExit, @NonNull ImageView ivImg, @NonNull LinearLayout layoutDates,
      @NonNull LinearLayout layoutEditMode, @NonNull LinearLayout layoutWeek,
      @NonNull RelativeLayout rl, @NonNull TextView tvMonth, @NonNull TextView tvYear,
      @NonNull RelativeLayout widget) {
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.btnExit = btnExit;
    this.ivImg = ivImg;
    this.layoutDates = layoutDates;
    this.layoutEditMode = layoutEditMode;
    this.layoutWeek = layoutWeek;
    this.rl = rl;
    this.tvMonth = tvMonth;
    this.tvYear = tvYear;
    this.widget = widget;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WhiteWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WhiteWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so it returns the new root rather than parent.
    View root = inflater.inflate(R.layout.white_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WhiteWidgetBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when a lookup fails it still holds the id that was not found.
    int id;
    // The first null lookup breaks out of this block. Only a run where every lookup succeeds
    // reaches the return, so the code after the block runs only on failure.
    missingId: {
      id = R.id.btn_edit;
      Button btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btn_exit;
      Button btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.iv_img;
      ImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.layout_dates;
      LinearLayout layoutDates = ViewBindings.findChildViewById(rootView, id);
      if (layoutDates == null) {
        break missingId;
      }

      id = R.id.layout_edit_mode;
      LinearLayout layoutEditMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditMode == null) {
        break missingId;
      }

      id = R.id.layout_week;
      LinearLayout layoutWeek = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeek == null) {
        break missingId;
      }

      id = R.id.rl;
      RelativeLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.tv_month;
      TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tv_year;
      TextView tvYear = ViewBindings.findChildViewById(rootView, id);
      if (tvYear == null) {
        break missingId;
      }

      // The root becomes widget without a lookup or null check; a root that is not a
      // RelativeLayout throws ClassCastException here.
      RelativeLayout widget = (RelativeLayout) rootView;

      return new WhiteWidgetBinding((RelativeLayout) rootView, btnEdit, btnExit, ivImg, layoutDates,
          layoutEditMode, layoutWeek, rl, tvMonth, tvYear, widget);
    }
    // Example: if iv_img is missing, the two button lookups succeed, id is R.id.iv_img, and its
    // resource name is put in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
