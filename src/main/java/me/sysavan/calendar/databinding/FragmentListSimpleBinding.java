/*
 * Gives typed access to the views of the fragment_list_simple layout: a CoordinatorLayout root
 * holding an AppBarLayout, a RecyclerView, a ContentLoadingProgressBar and a ThemeToolbar. Both
 * inflate overloads inflate the layout and delegate to bind. bind can also be used on a view
 * inflated elsewhere. bind resolves the four children one at a time and builds the binding only if
 * every lookup succeeds. The first missing view stops it with a NullPointerException naming that
 * view's resource.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

public final class FragmentListSimpleBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ContentLoadingProgressBar loading;

  @NonNull
  public final ThemeToolbar toolbar;

  private FragmentListSimpleBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull RecyclerView list,
      @NonNull ContentLoadingProgressBar loading, @NonNull ThemeToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.list = list;
    this.loading = loading;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent is only used for layout parameters, and addView
    // below attaches the view when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_list_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListSimpleBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order appbar, list, loading, toolbar; the first one returning null
    // records its ID and breaks out, so later views are never looked up.
    missingId: {
      // findChildViewById searches the descendants of rootView for the given ID.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, R.id.appbar);
      if (appbar == null) {
        id = R.id.appbar;
        break missingId;
      }

      RecyclerView list = ViewBindings.findChildViewById(rootView, R.id.list);
      if (list == null) {
        id = R.id.list;
        break missingId;
      }

      ContentLoadingProgressBar loading = ViewBindings.findChildViewById(rootView, R.id.loading);
      if (loading == null) {
        id = R.id.loading;
        break missingId;
      }

      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }

      // The root must be a CoordinatorLayout for this cast to succeed.
      return new FragmentListSimpleBinding((CoordinatorLayout) rootView, appbar, list, loading,
          toolbar);
    }
    // Reached only after a break; getResourceName turns the recorded int ID into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
