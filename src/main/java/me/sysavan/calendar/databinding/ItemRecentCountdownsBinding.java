/*
 * Binds the item_recent_countdowns layout, whose MainCardView root is itself the card background
 * and contains a LinearLayout list and a title text view. bind reuses the root as cardBackground
 * and looks up the list and title by id. Both inflate overloads route through bind after
 * inflating.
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
import me.sysavan.calendar.view.MainCardView;

public final class ItemRecentCountdownsBinding implements ViewBinding {
  @NonNull
  private final MainCardView rootView;

  @NonNull
  public final MainCardView cardBackground;

  @NonNull
  public final LinearLayout layoutList;

  @NonNull
  public final ThemeTextView tvTitle;

  private ItemRecentCountdownsBinding(@NonNull MainCardView rootView,
      @NonNull MainCardView cardBackground, @NonNull LinearLayout layoutList,
      @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.cardBackground = cardBackground;
    this.layoutList = layoutList;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MainCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecentCountdownsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecentCountdownsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using parent with attach false gives proper layout params without adding the view yet; the
    // next lines attach it only on request.
    View root = inflater.inflate(R.layout.item_recent_countdowns, parent, false);
    // A null parent combined with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecentCountdownsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root serves as cardBackground, so no lookup is needed for it; a root of any other type
      // than MainCardView throws ClassCastException here, before id is ever set.
      MainCardView cardBackground = (MainCardView) rootView;

      // layoutList is looked up first, so if both children are missing the error names
      // layout_list.
      id = R.id.layout_list;
      LinearLayout layoutList = ViewBindings.findChildViewById(rootView, id);
      if (layoutList == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The same MainCardView instance fills both rootView and cardBackground.
      return new ItemRecentCountdownsBinding((MainCardView) rootView, cardBackground, layoutList,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
