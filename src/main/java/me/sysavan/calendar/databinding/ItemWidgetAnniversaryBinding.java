/*
 * Gives typed, checked access to the item_widget_anniversary layout: a colour ImageView and three
 * TextViews inside a RelativeLayout root. The root is also exposed a second time as layoutItem.
 * inflate creates the tree from the layout and passes it to bind. bind looks up the children in
 * order, takes layoutItem from the root itself, and throws naming the first absent child.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.calendar.R;

public final class ItemWidgetAnniversaryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivColor;

  /**
   * Holds the same object as rootView. bind assigns it from the root, not from a child lookup.
   */
  @NonNull
  public final RelativeLayout layoutItem;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvTitle;

  private ItemWidgetAnniversaryBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivColor,
      @NonNull RelativeLayout layoutItem, @NonNull TextView tvCountdown, @NonNull TextView tvDate,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivColor = ivColor;
    this.layoutItem = layoutItem;
    this.tvCountdown = tvCountdown;
    this.tvDate = tvDate;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetAnniversaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetAnniversaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attachToRoot false keeps the parent's layout params while
    // returning the layout's root. When attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.item_widget_anniversary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetAnniversaryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_color;
      ImageView ivColor = ViewBindings.findChildViewById(rootView, id);
      if (ivColor == null) {
        break missingId;
      }

      // findChildViewById searches only the views below the root. layoutItem is the root itself,
      // so it is obtained by a cast and can never be the missing view. This line sits between
      // lookups but does not change id.
      RelativeLayout layoutItem = (RelativeLayout) rootView;

      id = R.id.tv_countdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Both the first and third arguments are the same RelativeLayout, once as the root and once
      // as layoutItem.
      return new ItemWidgetAnniversaryBinding((RelativeLayout) rootView, ivColor, layoutItem,
          tvCountdown, tvDate, tvTitle);
    }
    // id names the first absent child. For example, if only tv_date is missing, iv_color and
    // tv_countdown are found, id ends as R.id.tv_date and the message ends with that id's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
