/*
 * Binds the transparent_widget layout, a RelativeLayout root with buttons, images, text views and
 * nested layouts, to one final field per view. The inflate overloads inflate the layout without
 * attaching it, optionally add it to parent, then call bind. bind looks up every required child in
 * a fixed order and returns a binding only when all are found. On the first missing child it
 * throws NullPointerException naming that child's resource. The root is kept twice, as rootView
 * and as layoutContent.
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

public final class TransparentWidgetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnEdit;

  @NonNull
  public final Button btnExit;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivRefresh;

  /**
   * Holds the same object as rootView, since bind takes it from the root rather than from a child
   * lookup.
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
  public final LinearLayout layoutWeek;

  @NonNull
  public final ImageView line;

  @NonNull
  public final TextView tvLunar;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvYear;

  /**
   * Only bind calls this, after every argument has been checked for null.
   */
  private TransparentWidgetBinding(@NonNull RelativeLayout rootView, @NonNull Button btnEdit,
      @NonNull Button btnExit, @NonNull ImageView ivAdd, @NonNull ImageView ivBackground,
      @NonNull ImageView ivRefresh, @NonNull RelativeLayout layoutContent,
      @NonNull LinearLayout layoutDates, @NonNull LinearLayout layoutEditMode,
      @NonNull RelativeLayout layoutHeader, @NonNull LinearLayout layoutWeek,
      @NonNull ImageView line, @NonNull TextView tvLunar, @NonNull TextView tvMonth,
      @NonNull TextView tvYear) {
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.btnExit = btnExit;
    this.ivAdd = ivAdd;
    this.ivBackground = ivBackground;
    this.ivRefresh = ivRefresh;
    this.layoutContent = layoutContent;
    this.layoutDates = layoutDates;
    this.layoutEditMode = layoutEditMode;
    this.layoutHeader = layoutHeader;
    this.layoutWeek = layoutWeek;
    this.line = line;
    this.tvLunar = tvLunar;
    this.tvMonth = tvMonth;
    this.tvYear = tvYear;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransparentWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransparentWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root, which bind needs; if true were
    // passed, the inflater would return parent instead.
    View root = inflater.inflate(R.layout.transparent_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransparentWidgetBinding bind(@NonNull View rootView) {
    // Always holds the id of the most recent lookup, so after a break it names the child that was
    // missing.
    int id;
    // Lookups run in the order written and the first null leaves this labeled block. The return
    // inside it is reached only when every lookup succeeds, so control reaches the throw below
    // only for a missing view.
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

      id = R.id.iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      // No lookup or null check is needed because the root itself is used; id keeps its previous
      // value, which no break can read from here.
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

      id = R.id.tv_year;
      TextView tvYear = ViewBindings.findChildViewById(rootView, id);
      if (tvYear == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException.
      return new TransparentWidgetBinding((RelativeLayout) rootView, btnEdit, btnExit, ivAdd,
          ivBackground, ivRefresh, layoutContent, layoutDates, layoutEditMode, layoutHeader,
          layoutWeek, line, tvLunar, tvMonth, tvYear);
    }
    // Example: if tv_lunar is absent, every lookup up to line succeeds, id is left as
    // R.id.tv_lunar, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
