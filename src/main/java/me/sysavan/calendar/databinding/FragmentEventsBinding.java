/*
 * Holds typed references to the fragment_events layout, rooted in a CoordinatorLayout. It covers
 * an AppBarLayout, two toolbars, three image buttons, a today label, a RecyclerView and two
 * progress views. The inflate overloads pass the inflated root to bind. bind checks ten
 * descendants by ID, one after another, and builds the binding only if all of them exist.
 * Otherwise it throws a NullPointerException carrying the resource name of the first missing one.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import me.sysavan.base.view.theme.ThemeImageButton;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

public final class FragmentEventsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ThemeImageButton ibMore;

  @NonNull
  public final ThemeImageButton ibSearch;

  @NonNull
  public final ThemeImageButton ibToday;

  @NonNull
  public final RecyclerView list;

  /**
   * loading and pbSync are separate widgets, a Material LinearProgressIndicator and a platform
   * ProgressBar, each found by its own ID.
   */
  @NonNull
  public final LinearProgressIndicator loading;

  @NonNull
  public final ProgressBar pbSync;

  @NonNull
  public final ThemeToolbar toolbar;

  /**
   * There are two ThemeToolbar fields, toolbar and toolbarAction, and they are looked up by
   * different IDs, so each refers to its own view.
   */
  @NonNull
  public final ThemeToolbar toolbarAction;

  @NonNull
  public final ThemeTextView tvToday;

  /**
   * The constructor is private: bind is the only caller, and it passes ten non-null children plus
   * the cast root.
   */
  private FragmentEventsBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull ThemeImageButton ibMore, @NonNull ThemeImageButton ibSearch,
      @NonNull ThemeImageButton ibToday, @NonNull RecyclerView list,
      @NonNull LinearProgressIndicator loading, @NonNull ProgressBar pbSync,
      @NonNull ThemeToolbar toolbar, @NonNull ThemeToolbar toolbarAction,
      @NonNull ThemeTextView tvToday) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.ibMore = ibMore;
    this.ibSearch = ibSearch;
    this.ibToday = ibToday;
    this.list = list;
    this.loading = loading;
    this.pbSync = pbSync;
    this.toolbar = toolbar;
    this.toolbarAction = toolbarAction;
    this.tvToday = tvToday;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no layout params come from a parent and the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind requires. If
    // attachToParent is true, parent must be non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Each break leaves id at the ID that failed. For example, if ibSearch is missing, appbar and
    // ibMore were already found, id is R.id.ibSearch at the break, and the remaining seven lookups
    // are skipped.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.ibMore;
      ThemeImageButton ibMore = ViewBindings.findChildViewById(rootView, id);
      if (ibMore == null) {
        break missingId;
      }

      id = R.id.ibSearch;
      ThemeImageButton ibSearch = ViewBindings.findChildViewById(rootView, id);
      if (ibSearch == null) {
        break missingId;
      }

      id = R.id.ibToday;
      ThemeImageButton ibToday = ViewBindings.findChildViewById(rootView, id);
      if (ibToday == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loading;
      LinearProgressIndicator loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.pb_sync;
      ProgressBar pbSync = ViewBindings.findChildViewById(rootView, id);
      if (pbSync == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_action;
      ThemeToolbar toolbarAction = ViewBindings.findChildViewById(rootView, id);
      if (toolbarAction == null) {
        break missingId;
      }

      id = R.id.tv_today;
      ThemeTextView tvToday = ViewBindings.findChildViewById(rootView, id);
      if (tvToday == null) {
        break missingId;
      }

      // The root is cast only after all ten children are found. A root that is not a
      // CoordinatorLayout throws ClassCastException here rather than the missing-view error.
      return new FragmentEventsBinding((CoordinatorLayout) rootView, appbar, ibMore, ibSearch,
          ibToday, list, loading, pbSync, toolbar, toolbarAction, tvToday);
    }
    // getResourceName converts the failed numeric ID into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
