/*
 * Binds the event_list_widget layout, whose root is a RelativeLayout. It exposes edit and exit
 * buttons, four image views, a header layout, an edit-mode layout, a ListView, and text views for
 * an empty state, lunar text, month and year. The inflate overloads create the tree and pass it to
 * bind. Bind looks up each child by id, in declaration order, and throws NullPointerException
 * naming the first one that is missing. One field, layoutContent, is not looked up at all: it is
 * the root view itself, so that field and getRoot() share one object.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.calendar.R;

public final class EventListWidgetBinding implements ViewBinding {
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
  public final ImageView ivHeaderBackground;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final LinearLayout layoutEditMode;

  @NonNull
  public final RelativeLayout layoutHeader;

  @NonNull
  public final ListView list;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvLunar;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvYear;

  /**
   * Private; bind is the only caller, and it passes the root twice, as rootView and as
   * layoutContent.
   */
  private EventListWidgetBinding(@NonNull RelativeLayout rootView, @NonNull Button btnEdit,
      @NonNull Button btnExit, @NonNull ImageView ivAdd, @NonNull ImageView ivBackground,
      @NonNull ImageView ivHeaderBackground, @NonNull ImageView ivRefresh,
      @NonNull RelativeLayout layoutContent, @NonNull LinearLayout layoutEditMode,
      @NonNull RelativeLayout layoutHeader, @NonNull ListView list, @NonNull TextView tvEmpty,
      @NonNull TextView tvLunar, @NonNull TextView tvMonth, @NonNull TextView tvYear) {
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.btnExit = btnExit;
    this.ivAdd = ivAdd;
    this.ivBackground = ivBackground;
    this.ivHeaderBackground = ivHeaderBackground;
    this.ivRefresh = ivRefresh;
    this.layoutContent = layoutContent;
    this.layoutEditMode = layoutEditMode;
    this.layoutHeader = layoutHeader;
    this.list = list;
    this.tvEmpty = tvEmpty;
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
  public static EventListWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflate(inflater, null, false); the result is unattached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventListWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; adding to it happens next, so bind still
    // receives the layout root. A true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.event_list_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventListWidgetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Id lookups run btn_edit, btn_exit, iv_add, iv_background, iv_header_background, iv_refresh,
    // then layout_edit_mode, layout_header, list, tv_empty, tv_lunar, tv_month, tv_year. The first
    // null breaks out with id still holding that view's id.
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

      id = R.id.iv_header_background;
      ImageView ivHeaderBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderBackground == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      // No lookup and no null check: the root is reused as layoutContent. If the root is not a
      // RelativeLayout, this cast throws ClassCastException here, before layout_edit_mode and the
      // later views are searched.
      RelativeLayout layoutContent = (RelativeLayout) rootView;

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

      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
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

      // layoutContent and the cast rootView are the same object, so changes made through either
      // field affect the same view.
      return new EventListWidgetBinding((RelativeLayout) rootView, btnEdit, btnExit, ivAdd,
          ivBackground, ivHeaderBackground, ivRefresh, layoutContent, layoutEditMode, layoutHeader,
          list, tvEmpty, tvLunar, tvMonth, tvYear);
    }
    // Only a failed lookup gets here, never the layoutContent step, so the message always names
    // one of the thirteen looked-up ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
