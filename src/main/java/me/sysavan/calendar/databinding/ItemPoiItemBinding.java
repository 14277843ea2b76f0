/*
 * Binds the item_poi_item layout, whose root is a ThemeRelativeLayout holding an icon and two text
 * views. inflate builds the tree and passes it to bind. bind resolves the three ids in a fixed
 * order and throws on the first missing one. Otherwise it returns a binding whose final fields are
 * fixed for its lifetime.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.base.view.theme.ThemeRelativeLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

/**
 * 地点的布局
 */
@SuppressWarnings("all")
public final class ItemPoiItemBinding implements ViewBinding {
  @NonNull
  private final ThemeRelativeLayout rootView;

  @NonNull
  public final ThemeImageView ivIcon;

  @NonNull
  public final ThemeTextView tvContent;

  @NonNull
  public final ThemeTextView tvTitle;

  /**
   * Reached only through bind, after every view has been checked to be non-null.
   */
  private ItemPoiItemBinding(@NonNull ThemeRelativeLayout rootView,
      @NonNull ThemeImageView ivIcon, @NonNull ThemeTextView tvContent,
      @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ThemeRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the returned root is unattached.
   */
  @NonNull
  public static ItemPoiItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, since parent.addView is called.
   */
  @NonNull
  public static ItemPoiItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root parent-based layout params without attaching it;
    // the branch below does the attaching.
    View root = inflater.inflate(R.layout.item_poi_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPoiItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Because id is set just before each lookup, a break leaves the failing id in it. For example,
    // if iv_icon is found and tv_content is missing, tv_content is reported.
    missingId: {
      id = R.id.iv_icon;
      ThemeImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_content;
      ThemeTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a ThemeRelativeLayout.
      return new ItemPoiItemBinding((ThemeRelativeLayout) rootView, ivIcon, tvContent, tvTitle);
    }
    // Builds the message from the resource name of the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
