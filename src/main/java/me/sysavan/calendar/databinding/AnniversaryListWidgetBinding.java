/*
 * Gives typed access to the views of the anniversary_list_widget layout, whose root is a
 * RelativeLayout. Both inflate overloads inflate the layout and pass its root to bind. Callers
 * that already have the tree can call bind directly. bind looks up ten views by id and calls the
 * private constructor only once all of them are found. An instance therefore never holds a null
 * view, and its fields are fixed for its lifetime.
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

public final class AnniversaryListWidgetBinding implements ViewBinding {
  /**
   * Root of the bound tree, handed out by getRoot; layoutContent points at this same object.
   */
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
   * No id lookup fills this field: bind passes the root view itself, so it is always identical to
   * getRoot().
   */
  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final LinearLayout layoutEditMode;

  @NonNull
  public final RelativeLayout layoutHeader;

  @NonNull
  public final ImageView line;

  @NonNull
  public final ListView list;

  @NonNull
  public final TextView tvTitle;

  /**
   * Several parameters share a type, such as the four ImageViews, so swapping two arguments still
   * compiles but binds a field to the wrong view.
   */
  private AnniversaryListWidgetBinding(@NonNull RelativeLayout rootView, @NonNull Button btnEdit,
      @NonNull Button btnExit, @NonNull ImageView ivAdd, @NonNull ImageView ivBackground,
      @NonNull ImageView ivRefresh, @NonNull RelativeLayout layoutContent,
      @NonNull LinearLayout layoutEditMode, @NonNull RelativeLayout layoutHeader,
      @NonNull ImageView line, @NonNull ListView list, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.btnExit = btnExit;
    this.ivAdd = ivAdd;
    this.ivBackground = ivBackground;
    this.ivRefresh = ivRefresh;
    this.layoutContent = layoutContent;
    this.layoutEditMode = layoutEditMode;
    this.layoutHeader = layoutHeader;
    this.line = line;
    this.list = list;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnniversaryListWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnniversaryListWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // parent; parent only supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.anniversary_list_widget, parent, false);
    // Passing true with a null parent throws a NullPointerException here, so attaching requires a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnniversaryListWidgetBinding bind(@NonNull View rootView) {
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

      // The root is used directly and is never the reported id; the cast throws ClassCastException
      // if the layout's root is not a RelativeLayout.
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

      id = R.id.line;
      ImageView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new AnniversaryListWidgetBinding((RelativeLayout) rootView, btnEdit, btnExit, ivAdd,
          ivBackground, ivRefresh, layoutContent, layoutEditMode, layoutHeader, line, list, tvTitle
          );
    }
    // Reached only through a break, when id holds the first lookup that returned null: if every
    // view through iv_refresh is found but layout_edit_mode is not, the message names that id in
    // package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
