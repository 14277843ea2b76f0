/*
 * Maps the fragment_tab_manage layout onto its ThemeFrameLayout root and three required children:
 * a collapsing toolbar layout, a RecyclerView and a toolbar. Either inflate overload passes the
 * new tree to bind, which checks the three IDs in that order. The binding is built only if all
 * three are found; otherwise bind throws a NullPointerException naming the first missing ID.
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
import me.sysavan.base.view.theme.ThemeFrameLayout;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

/**
 * Unlike the LinearLayout-rooted bindings, this root is a ThemeFrameLayout, and getRoot returns
 * that narrower type.
 */
public final class FragmentTabManageBinding implements ViewBinding {
  @NonNull
  private final ThemeFrameLayout rootView;

  @NonNull
  public final ThemeCollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ThemeToolbar toolbar;

  /**
   * Invoked only from bind once all three children are known to be non-null.
   */
  private FragmentTabManageBinding(@NonNull ThemeFrameLayout rootView,
      @NonNull ThemeCollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull RecyclerView list, @NonNull ThemeToolbar toolbar) {
    this.rootView = rootView;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ThemeFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabManageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not applied, and the caller must attach
    // the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually below rather than by the inflater, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tab_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabManageBinding bind(@NonNull View rootView) {
    // id tracks the ID under test; a failed check breaks out with id still naming the absent view,
    // which the code after the block resolves into the message.
    int id;
    missingId: {
      id = R.id.collapsingToolbarLayout;
      ThemeCollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, R.id.collapsingToolbarLayout);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, R.id.list);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // Casting the root to ThemeFrameLayout throws ClassCastException if the bound view has any
      // other type.
      return new FragmentTabManageBinding((ThemeFrameLayout) rootView, collapsingToolbarLayout, list,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
