/*
 * Builds typed access to R.layout.fragment_p. inflate creates the tree and passes its root to
 * bind. bind resolves six children by ID: a collapsing toolbar layout, a RecyclerView, a circular
 * progress indicator, a toolbar and two buttons. The private constructor then stores them with the
 * root. bind throws on the first absent child, so a binding that is returned has every field set.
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

import com.google.android.material.progressindicator.CircularProgressIndicator;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeCollapsingToolbarLayout;
import me.sysavan.base.view.theme.ThemeFrameLayout;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

public final class FragmentPBinding implements ViewBinding {
  @NonNull
  private final ThemeFrameLayout rootView;

  @NonNull
  public final ThemeCollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final CircularProgressIndicator loading;

  @NonNull
  public final ThemeToolbar toolbar;

  @NonNull
  public final ThemeButton tvActiveCode;

  @NonNull
  public final ThemeButton tvRecoverCode;

  private FragmentPBinding(@NonNull ThemeFrameLayout rootView,
      @NonNull ThemeCollapsingToolbarLayout collapsingToolbarLayout, @NonNull RecyclerView list,
      @NonNull CircularProgressIndicator loading, @NonNull ThemeToolbar toolbar,
      @NonNull ThemeButton tvActiveCode, @NonNull ThemeButton tvRecoverCode) {
    this.rootView = rootView;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.list = list;
    this.loading = loading;
    this.toolbar = toolbar;
    this.tvActiveCode = tvActiveCode;
    this.tvRecoverCode = tvRecoverCode;
  }

  @Override
  @NonNull
  public ThemeFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root; the parent, when present, supplies
    // layout params, and a true attachToParent requires it to be non-null.
    View root = inflater.inflate(R.layout.fragment_p, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Because id is set before each search, a break carries the failing ID; with both loading and
    // tv_recover_code absent, loading is reported.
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

      id = R.id.loading;
      // The same loading ID is bound as a LinearProgressIndicator in fragment_popularize; the type
      // here follows this layout only.
      CircularProgressIndicator loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_active_code;
      ThemeButton tvActiveCode = ViewBindings.findChildViewById(rootView, id);
      if (tvActiveCode == null) {
        break missingId;
      }

      id = R.id.tv_recover_code;
      ThemeButton tvRecoverCode = ViewBindings.findChildViewById(rootView, id);
      if (tvRecoverCode == null) {
        break missingId;
      }

      // Runs only after all six lookups succeed; a root that is not a ThemeFrameLayout throws
      // ClassCastException here.
      return new FragmentPBinding((ThemeFrameLayout) rootView, collapsingToolbarLayout, list,
          loading, toolbar, tvActiveCode, tvRecoverCode);
    }
    // Converts the ID into its resource name so the exception reads as the layout entry rather
    // than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
