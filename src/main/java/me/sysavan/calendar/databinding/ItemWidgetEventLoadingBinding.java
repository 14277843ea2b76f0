/*
 * Gives typed, checked access to the item_widget_event_loading layout: three ImageViews under a
 * RelativeLayout root. inflate creates the tree from the layout and passes its root to bind. bind
 * finds iv_item_background, iv_week and tv_num in that order and throws on the first one absent.
 * Every bound child is an ImageView, so this binding offers no TextView to write text into.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.calendar.R;

public final class ItemWidgetEventLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivItemBackground;

  @NonNull
  public final ImageView ivWeek;

  /**
   * The view under tv_num is typed ImageView here. The same id is bound as a TextView in
   * ItemWidgetEventBinding and ItemWidgetTodayAddBinding, so code written for those bindings
   * cannot use this field the same way.
   */
  @NonNull
  public final ImageView tvNum;

  private ItemWidgetEventLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivItemBackground, @NonNull ImageView ivWeek, @NonNull ImageView tvNum) {
    this.rootView = rootView;
    this.ivItemBackground = ivItemBackground;
    this.ivWeek = ivWeek;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetEventLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetEventLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root is returned and passed to bind. A non-null parent
    // still supplies layout params. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_widget_event_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetEventLoadingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_item_background;
      ImageView ivItemBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivItemBackground == null) {
        break missingId;
      }

      id = R.id.iv_week;
      ImageView ivWeek = ViewBindings.findChildViewById(rootView, id);
      if (ivWeek == null) {
        break missingId;
      }

      // findChildViewById returns the found view as the declared ImageView type. If the layout's
      // tv_num element were not an ImageView, this assignment would fail with a ClassCastException
      // rather than take the null path.
      id = R.id.tv_num;
      ImageView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      return new ItemWidgetEventLoadingBinding((RelativeLayout) rootView, ivItemBackground, ivWeek,
          tvNum);
    }
    // Only reached after a break; id is the first of the three lookups that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
