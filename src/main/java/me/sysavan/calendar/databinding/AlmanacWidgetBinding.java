/*
 * Binds the almanac widget layout to typed fields: two buttons, a background image, an edit-mode
 * container and nine text views, all under a RelativeLayout root. inflate builds the tree from
 * almanac_widget and calls bind, which looks up each child by id in field order and stops at the
 * first one missing, putting its resource name in a NullPointerException. layoutContent is not
 * looked up; it is the root itself, so getRoot() and layoutContent return the same object.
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

public final class AlmanacWidgetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnEdit;

  @NonNull
  public final Button btnExit;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final LinearLayout layoutEditMode;

  @NonNull
  public final TextView tvGzDate;

  @NonNull
  public final TextView tvJ;

  @NonNull
  public final TextView tvJTitle;

  @NonNull
  public final TextView tvLunar;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvY;

  @NonNull
  public final TextView tvYTitle;

  @NonNull
  public final TextView tvYearMonth;

  /**
   * Only stores the views that bind has already checked for null; bind is the only caller of this
   * private constructor.
   */
  private AlmanacWidgetBinding(@NonNull RelativeLayout rootView, @NonNull Button btnEdit,
      @NonNull Button btnExit, @NonNull ImageView ivBackground, @NonNull RelativeLayout layoutContent,
      @NonNull LinearLayout layoutEditMode, @NonNull TextView tvGzDate, @NonNull TextView tvJ,
      @NonNull TextView tvJTitle, @NonNull TextView tvLunar, @NonNull TextView tvMonth,
      @NonNull TextView tvY, @NonNull TextView tvYTitle, @NonNull TextView tvYearMonth) {
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.btnExit = btnExit;
    this.ivBackground = ivBackground;
    this.layoutContent = layoutContent;
    this.layoutEditMode = layoutEditMode;
    this.tvGzDate = tvGzDate;
    this.tvJ = tvJ;
    this.tvJTitle = tvJTitle;
    this.tvLunar = tvLunar;
    this.tvMonth = tvMonth;
    this.tvY = tvY;
    this.tvYTitle = tvYTitle;
    this.tvYearMonth = tvYearMonth;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlmanacWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attach; the caller adds the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlmanacWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root. With attachToParent
    // true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.almanac_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlmanacWidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is assigned before its lookup, so after a break it still holds the view that was
      // not found.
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

      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      // The root view itself is the content layout
      RelativeLayout layoutContent = (RelativeLayout) rootView;

      // The layoutContent step above does not change id, so this assignment is what a failure of
      // this lookup reports.
      id = R.id.layout_edit_mode;
      LinearLayout layoutEditMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditMode == null) {
        break missingId;
      }

      id = R.id.tv_gz_date;
      TextView tvGzDate = ViewBindings.findChildViewById(rootView, id);
      if (tvGzDate == null) {
        break missingId;
      }

      id = R.id.tv_j;
      TextView tvJ = ViewBindings.findChildViewById(rootView, id);
      if (tvJ == null) {
        break missingId;
      }

      id = R.id.tv_j_title;
      TextView tvJTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvJTitle == null) {
        break missingId;
      }

      id = R.id.tv_lunar;
      TextView tvLunar = ViewBindings.findChildViewById(rootView, id);
      if (tvLunar == null) {
        break missingId;
      }

      id = R.id.tv_month;
      TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tv_y;
      TextView tvY = ViewBindings.findChildViewById(rootView, id);
      if (tvY == null) {
        break missingId;
      }

      id = R.id.tv_y_title;
      TextView tvYTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvYTitle == null) {
        break missingId;
      }

      id = R.id.tv_year_month;
      TextView tvYearMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvYearMonth == null) {
        break missingId;
      }

      // rootView is also cast to RelativeLayout for layoutContent above, so a root of another type
      // throws ClassCastException once the first three lookups succeed.
      return new AlmanacWidgetBinding((RelativeLayout) rootView, btnEdit, btnExit, ivBackground,
          layoutContent, layoutEditMode, tvGzDate, tvJ, tvJTitle, tvLunar, tvMonth, tvY, tvYTitle,
          tvYearMonth);
    }
    // Reached only through a break; turns the numeric id into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
