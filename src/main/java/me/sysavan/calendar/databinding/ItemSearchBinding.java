/*
 * Gives typed access to one row of the search result list from the item_search layout: a
 * ThemeRelativeLayout root holding an icon and three text views. inflate turns the layout resource
 * into views and then calls bind. bind resolves the four children in a fixed order and throws at
 * the first one missing, so a built binding holds all four.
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
 * 搜索结果列表
 */
public final class ItemSearchBinding implements ViewBinding {
  @NonNull
  private final ThemeRelativeLayout rootView;

  @NonNull
  public final ThemeImageView ivIcon;

  @NonNull
  public final ThemeTextView tvContent;

  @NonNull
  public final ThemeTextView tvDate;

  @NonNull
  public final ThemeTextView tvTitle;

  private ItemSearchBinding(@NonNull ThemeRelativeLayout rootView, @NonNull ThemeImageView ivIcon,
      @NonNull ThemeTextView tvContent, @NonNull ThemeTextView tvDate,
      @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvContent = tvContent;
    this.tvDate = tvDate;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ThemeRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater takes parent only to create layout params; actual attaching, if wanted, is done
    // separately below.
    View root = inflater.inflate(R.layout.item_search, parent, false);
    // When attachToParent is true, parent must be non-null, as addView is called on it without a
    // null check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, after a break, it names the view that was absent in the
    // exception message.
    int id;
    missingId: {
      // Lookup order is icon, content, date, title. For example, a row lacking both tv_content and
      // tv_title reports tv_content, since it is checked first.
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

      id = R.id.tv_date;
      ThemeTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only after all four lookups succeed; a root other than ThemeRelativeLayout fails here
      // with ClassCastException.
      return new ItemSearchBinding((ThemeRelativeLayout) rootView, ivIcon, tvContent, tvDate,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
