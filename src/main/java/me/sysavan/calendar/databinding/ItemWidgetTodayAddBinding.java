/*
 * Gives typed, checked access to the item_widget_today_add layout: a LinearLayout and three
 * TextViews under a RelativeLayout root. inflate builds the tree from the layout and passes it to
 * bind. bind looks up layout_date, tv_num, tv_title and tv_week in that order and throws naming
 * the first absent id. Otherwise it stores all four with the root in final fields returned to the
 * caller.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.calendar.R;

public final class ItemWidgetTodayAddBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutDate;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWeek;

  private ItemWidgetTodayAddBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutDate, @NonNull TextView tvNum, @NonNull TextView tvTitle,
      @NonNull TextView tvWeek) {
    this.rootView = rootView;
    this.layoutDate = layoutDate;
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
  public static ItemWidgetTodayAddBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root's XML layout params are ignored and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetTodayAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only provides layout params and the inflated root is
    // returned as is. Manual attachment follows and fails on a null parent.
    View root = inflater.inflate(R.layout.item_widget_today_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetTodayAddBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // layout_date is checked first. If it is absent, the three text views are never searched and
      // the message names layout_date.
      id = R.id.layout_date;
      LinearLayout layoutDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutDate == null) {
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

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException at this point.
      return new ItemWidgetTodayAddBinding((RelativeLayout) rootView, layoutDate, tvNum, tvTitle,
          tvWeek);
    }
    // For example, with tv_title missing, layout_date and tv_num are found, id becomes
    // R.id.tv_title, and its full resource name completes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
