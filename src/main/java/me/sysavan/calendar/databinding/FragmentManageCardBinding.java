/*
 * Binds the fragment_manage_card layout, whose root is a collapsing toolbar layout, to typed
 * fields for the toolbar, the list and a nested collapsing toolbar layout. The inflate overloads
 * build the tree and pass it to bind, which requires all three views and throws naming the first
 * one missing.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeCollapsingToolbarLayout;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

public final class FragmentManageCardBinding implements ViewBinding {
  @NonNull
  private final ThemeCollapsingToolbarLayout rootView;

  /**
   * Found by id among the root's descendants, so this is a distinct nested view and not rootView,
   * even though both share a type.
   */
  @NonNull
  public final ThemeCollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ThemeToolbar toolbar;

  private FragmentManageCardBinding(@NonNull ThemeCollapsingToolbarLayout rootView,
      @NonNull ThemeCollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull RecyclerView list, @NonNull ThemeToolbar toolbar) {
    this.rootView = rootView;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ThemeCollapsingToolbarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManageCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManageCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout params.
    // Attaching, when asked, happens separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_manage_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManageCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.collapsing_toolbar_layout;
      ThemeCollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All lookups succeeded, so only the root cast remains. It throws ClassCastException if the
      // view passed in is not a ThemeCollapsingToolbarLayout.
      return new FragmentManageCardBinding((ThemeCollapsingToolbarLayout) rootView,
          collapsingToolbarLayout, list, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
