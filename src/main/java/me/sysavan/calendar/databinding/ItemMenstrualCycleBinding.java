/*
 * Binds the item_menstrual_cycle layout, a LinearLayout root with three ThemeTextView children for
 * a count, a date and a difference, into an object exposing each child as a field. The inflate
 * overloads create the layout and pass it to bind, which looks up the children in order and builds
 * the object only if all three exist; otherwise it throws, naming the first missing id.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class ItemMenstrualCycleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ThemeTextView tvCount;

  @NonNull
  public final ThemeTextView tvDate;

  @NonNull
  public final ThemeTextView tvDiff;

  private ItemMenstrualCycleBinding(@NonNull LinearLayout rootView, @NonNull ThemeTextView tvCount,
      @NonNull ThemeTextView tvDate, @NonNull ThemeTextView tvDiff) {
    this.rootView = rootView;
    this.tvCount = tvCount;
    this.tvDate = tvDate;
    this.tvDiff = tvDiff;
  }

  @NonNull
  public static ItemMenstrualCycleBinding bind(@NonNull View view) {
    // id of the child being looked up, reported if it is missing
    int id = R.id.tv_count;
    ThemeTextView tvCount = (ThemeTextView) ViewBindings.findChildViewById(view, R.id.tv_count);
    if (tvCount != null) {
      id = R.id.tv_date;
      ThemeTextView tvDate = (ThemeTextView) ViewBindings.findChildViewById(view, R.id.tv_date);
      if (tvDate != null) {
        id = R.id.tv_diff;
        ThemeTextView tvDiff = (ThemeTextView) ViewBindings.findChildViewById(view, R.id.tv_diff);
        if (tvDiff != null) {
          return new ItemMenstrualCycleBinding((LinearLayout) view, tvCount, tvDate, tvDiff);
        }
      }
    }
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @NonNull
  public static ItemMenstrualCycleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there is nothing to generate layout params from, so the root's layout_
    // attributes are not applied here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenstrualCycleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from the
    // parent while leaving the adding to the next step; parent must be non-null when
    // attachToParent is true, since addView is called on it.
    View view = inflater.inflate(R.layout.item_menstrual_cycle, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
