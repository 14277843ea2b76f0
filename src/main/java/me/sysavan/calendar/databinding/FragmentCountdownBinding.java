/*
 * Binds the countdown screen's layout: a toolbar row with two image buttons, a TabLayout and a
 * ViewPager2, held as final fields under a ThemeRelativeLayout root. Either inflate overload
 * inflates the layout without attaching it, adds the root to parent if asked, and calls bind. bind
 * checks the six required views in order and throws, naming the first one that is missing.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import me.sysavan.base.view.theme.ThemeImageButton;
import me.sysavan.base.view.theme.ThemeRelativeLayout;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

/**
 * The private constructor makes bind the only way to create an instance, so each field is known to
 * be non-null.
 */
public final class FragmentCountdownBinding implements ViewBinding {
  @NonNull
  private final ThemeRelativeLayout rootView;

  @NonNull
  public final ThemeImageButton ibMore;

  @NonNull
  public final ThemeImageButton ibSearch;

  @NonNull
  public final LinearLayout layoutToolbar;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ThemeToolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentCountdownBinding(@NonNull ThemeRelativeLayout rootView,
      @NonNull ThemeImageButton ibMore, @NonNull ThemeImageButton ibSearch,
      @NonNull LinearLayout layoutToolbar, @NonNull TabLayout tabs, @NonNull ThemeToolbar toolbar,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.ibMore = ibMore;
    this.ibSearch = ibSearch;
    this.layoutToolbar = layoutToolbar;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ThemeRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCountdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout parameters from parent. addView
    // below does the attaching, and it requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_countdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCountdownBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported by its id.
    int id;
    // Each lookup sets id first, so after a break the value left in id is the one that failed. For
    // instance, if tabs is missing, id holds R.id.tabs, and toolbar and view_pager are never
    // looked up.
    missingId: {
      id = R.id.ib_more;
      ThemeImageButton ibMore = ViewBindings.findChildViewById(rootView, id);
      if (ibMore == null) {
        break missingId;
      }

      id = R.id.ib_search;
      ThemeImageButton ibSearch = ViewBindings.findChildViewById(rootView, id);
      if (ibSearch == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      LinearLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView must be a ThemeRelativeLayout here, or the cast throws ClassCastException.
      return new FragmentCountdownBinding((ThemeRelativeLayout) rootView, ibMore, ibSearch,
          layoutToolbar, tabs, toolbar, viewPager);
    }
    // Converts the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
