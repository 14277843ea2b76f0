/*
 * Builds typed access to R.layout.fragment_open_source. inflate creates the tree and passes its
 * root to bind, which finds a collapsing toolbar layout, a RecyclerView and a toolbar by ID and
 * builds the binding through the private constructor. A missing child makes bind throw with that
 * view's resource name, so every field is non-null on a returned binding.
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

public final class FragmentOpenSourceBinding implements ViewBinding {
  /**
   * Shares its class with collapsingToolbarLayout, but the two are obtained differently: this one
   * is the view passed to bind, the other is searched for below it.
   */
  @NonNull
  private final ThemeCollapsingToolbarLayout rootView;

  @NonNull
  public final ThemeCollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ThemeToolbar toolbar;

  private FragmentOpenSourceBinding(@NonNull ThemeCollapsingToolbarLayout rootView,
      @NonNull ThemeCollapsingToolbarLayout collapsingToolbarLayout, @NonNull RecyclerView list,
      @NonNull ThemeToolbar toolbar) {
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
  public static FragmentOpenSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOpenSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout root itself; the parent only lends layout params, and attaching
    // through addView needs it non-null.
    View root = inflater.inflate(R.layout.fragment_open_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOpenSourceBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.collapsing_toolbar_layout;
      // Only children of rootView are searched, so the root never matches its own ID; the layout
      // must contain a nested view with this ID or bind throws.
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

      // A root of another class fails this cast with ClassCastException after the three lookups.
      return new FragmentOpenSourceBinding((ThemeCollapsingToolbarLayout) rootView,
          collapsingToolbarLayout, list, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
