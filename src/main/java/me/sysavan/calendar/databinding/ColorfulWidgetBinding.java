/*
 * Gives typed access to the views of the colorful_widget layout, a RelativeLayout root holding
 * buttons, navigation and action icons, date and week rows, and month, year and today texts.
 * inflate builds the tree and hands its root to bind, which resolves nineteen views by id before
 * the private constructor runs. Because construction only happens after every lookup succeeds,
 * each public field is non-null and final. layoutContent is filled from the root rather than by
 * id, so the instance exposes twenty views plus the root.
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

public final class ColorfulWidgetBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot and shared with layoutContent.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnEdit;

  @NonNull
  public final Button btnExit;

  @NonNull
  public final Button btnPro;

  @NonNull
  public final Button btnTrial;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPrev;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final ImageView ivToday;

  /**
   * Same object as rootView: bind hands the root in for this slot instead of looking up an id.
   */
  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final LinearLayout layoutDates;

  @NonNull
  public final LinearLayout layoutEditMode;

  @NonNull
  public final RelativeLayout layoutHeader;

  @NonNull
  public final LinearLayout layoutPro;

  @NonNull
  public final LinearLayout layoutWeek;

  @NonNull
  public final ImageView line;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvToday;

  @NonNull
  public final TextView tvYear;

  /**
   * Arguments are matched by position, and many share a type: six ImageViews, four LinearLayouts
   * and three TextViews. A reordered call still compiles but silently wires fields to the wrong
   * views, so this list and the call in bind must stay in step.
   */
  private ColorfulWidgetBinding(@NonNull RelativeLayout rootView, @NonNull Button btnEdit,
      @NonNull Button btnExit, @NonNull Button btnPro, @NonNull Button btnTrial,
      @NonNull ImageView ivAdd, @NonNull ImageView ivBackground, @NonNull ImageView ivNext,
      @NonNull ImageView ivPrev, @NonNull ImageView ivRefresh, @NonNull ImageView ivToday,
      @NonNull RelativeLayout layoutContent, @NonNull LinearLayout layoutDates,
      @NonNull LinearLayout layoutEditMode, @NonNull RelativeLayout layoutHeader,
      @NonNull LinearLayout layoutPro, @NonNull LinearLayout layoutWeek, @NonNull ImageView line,
      @NonNull TextView tvMonth, @NonNull TextView tvToday, @NonNull TextView tvYear) {
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.btnExit = btnExit;
    this.btnPro = btnPro;
    this.btnTrial = btnTrial;
    this.ivAdd = ivAdd;
    this.ivBackground = ivBackground;
    this.ivNext = ivNext;
    this.ivPrev = ivPrev;
    this.ivRefresh = ivRefresh;
    this.ivToday = ivToday;
    this.layoutContent = layoutContent;
    this.layoutDates = layoutDates;
    this.layoutEditMode = layoutEditMode;
    this.layoutHeader = layoutHeader;
    this.layoutPro = layoutPro;
    this.layoutWeek = layoutWeek;
    this.line = line;
    this.tvMonth = tvMonth;
    this.tvToday = tvToday;
    this.tvYear = tvYear;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorfulWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params from a container are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorfulWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the inflater return the layout's own root even when parent is given;
    // parent then only supplies layout params.
    View root = inflater.inflate(R.layout.colorful_widget, parent, false);
    // Attaching by hand happens only after inflation; a true flag with a null parent fails here
    // with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorfulWidgetBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the id of the first missing one is reported.
    int id;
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

      id = R.id.btn_pro;
      Button btnPro = ViewBindings.findChildViewById(rootView, id);
      if (btnPro == null) {
        break missingId;
      }

      id = R.id.btn_trial;
      Button btnTrial = ViewBindings.findChildViewById(rootView, id);
      if (btnTrial == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_prev;
      ImageView ivPrev = ViewBindings.findChildViewById(rootView, id);
      if (ivPrev == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.iv_today;
      ImageView ivToday = ViewBindings.findChildViewById(rootView, id);
      if (ivToday == null) {
        break missingId;
      }

      // No lookup is done for the root, so it can never be the reported missing view; the cast
      // fails with ClassCastException if the layout's root is not a RelativeLayout.
      RelativeLayout layoutContent = (RelativeLayout) rootView;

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

      id = R.id.layout_header;
      RelativeLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.layout_pro;
      LinearLayout layoutPro = ViewBindings.findChildViewById(rootView, id);
      if (layoutPro == null) {
        break missingId;
      }

      id = R.id.layout_week;
      LinearLayout layoutWeek = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeek == null) {
        break missingId;
      }

      id = R.id.line;
      ImageView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_month;
      TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tv_today;
      TextView tvToday = ViewBindings.findChildViewById(rootView, id);
      if (tvToday == null) {
        break missingId;
      }

      id = R.id.tv_year;
      TextView tvYear = ViewBindings.findChildViewById(rootView, id);
      if (tvYear == null) {
        break missingId;
      }

      // The second cast of the root fills rootView, so rootView and layoutContent end up as one
      // object.
      return new ColorfulWidgetBinding((RelativeLayout) rootView, btnEdit, btnExit, btnPro,
          btnTrial, ivAdd, ivBackground, ivNext, ivPrev, ivRefresh, ivToday, layoutContent,
          layoutDates, layoutEditMode, layoutHeader, layoutPro, layoutWeek, line, tvMonth, tvToday,
          tvYear);
    }
    // Only a break reaches this point, with id left at the failing lookup: if all views through
    // iv_today are found but layout_dates is not, id is R.id.layout_dates and its package:id/entry
    // name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
