/*
 * Gives typed, checked access to the eleven child views of the item_widget_event layout: five
 * ImageViews, one LinearLayout and five TextViews under a RelativeLayout root. inflate builds the
 * tree from the layout resource and passes its root to bind. bind runs one lookup per child in a
 * fixed sequence. Any null ends the sequence at once and becomes a NullPointerException naming
 * that id; otherwise the private constructor stores every reference in a final field. Callers
 * therefore get either a complete binding or an exception, never a partly filled one.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.calendar.R;

public final class ItemWidgetEventBinding implements ViewBinding {
  /**
   * Layout root. It is returned by getRoot, and bind casts it to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivItemBackground;

  @NonNull
  public final ImageView ivItemBorder;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final LinearLayout layoutDate;

  @NonNull
  public final ImageView layoutFooter;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWeek;

  private ItemWidgetEventBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivIcon,
      @NonNull ImageView ivItemBackground, @NonNull ImageView ivItemBorder,
      @NonNull ImageView ivLocation, @NonNull LinearLayout layoutDate,
      @NonNull ImageView layoutFooter, @NonNull TextView tvLocation, @NonNull TextView tvMessage,
      @NonNull TextView tvNum, @NonNull TextView tvTitle, @NonNull TextView tvWeek) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivItemBackground = ivItemBackground;
    this.ivItemBorder = ivItemBorder;
    this.ivLocation = ivLocation;
    this.layoutDate = layoutDate;
    this.layoutFooter = layoutFooter;
    this.tvLocation = tvLocation;
    this.tvMessage = tvMessage;
    this.tvNum = tvNum;
    this.tvTitle = tvTitle;
    this.tvWeek = tvWeek;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root's XML layout params are not applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root, which is what bind
    // needs. A non-null parent still provides layout params. Manual attachment below needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_widget_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetEventBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups follow field order. When one returns null, the views after it are not searched, and
    // the reported id is only the first absent one, even if several are missing.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_background;
      ImageView ivItemBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivItemBackground == null) {
        break missingId;
      }

      id = R.id.iv_item_border;
      ImageView ivItemBorder = ViewBindings.findChildViewById(rootView, id);
      if (ivItemBorder == null) {
        break missingId;
      }

      id = R.id.iv_location;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.layout_date;
      LinearLayout layoutDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutDate == null) {
        break missingId;
      }

      id = R.id.layout_footer;
      ImageView layoutFooter = ViewBindings.findChildViewById(rootView, id);
      if (layoutFooter == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_week;
      TextView tvWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek == null) {
        break missingId;
      }

      // Arguments are passed by position, and five share the ImageView type and five the TextView
      // type. If the order is swapped among views of the same type, the code still compiles but
      // the fields point at the wrong views, so it must match the constructor's parameter list.
      return new ItemWidgetEventBinding((RelativeLayout) rootView, ivIcon, ivItemBackground,
          ivItemBorder, ivLocation, layoutDate, layoutFooter, tvLocation, tvMessage, tvNum, tvTitle,
          tvWeek);
    }
    // For example, if tv_message is absent, the seven lookups before it succeed, id is
    // R.id.tv_message, and getResourceName turns it into a full name ending in id/tv_message for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
