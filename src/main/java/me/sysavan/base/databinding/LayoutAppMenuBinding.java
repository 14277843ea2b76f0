/*
 * Binds the app menu layout, a theme frame layout holding a RecyclerView, to typed fields so
 * callers don't repeat view lookups. Both inflate overloads end in bind, which checks the view
 * tree and builds the instance. Callers can also call bind directly on a view already inflated
 * from that layout.
 */
package me.sysavan.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.R;

public final class LayoutAppMenuBinding implements ViewBinding {
  @NonNull
  private final me.sysavan.base.view.theme.ThemeFrameLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root itself instead of searching
   * for a child.
   */
  @NonNull
  public final me.sysavan.base.view.theme.ThemeFrameLayout appMenuRoot;

  @NonNull
  public final RecyclerView listMenus;

  private LayoutAppMenuBinding(@NonNull me.sysavan.base.view.theme.ThemeFrameLayout rootView,
      @NonNull me.sysavan.base.view.theme.ThemeFrameLayout appMenuRoot,
      @NonNull RecyclerView listMenus) {
    this.rootView = rootView;
    this.appMenuRoot = appMenuRoot;
    this.listMenus = listMenus;
  }

  @Override
  @NonNull
  public me.sysavan.base.view.theme.ThemeFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAppMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAppMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false and then added by hand, so parent still
    // supplies layout params. When attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.layout_app_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAppMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast throws ClassCastException if the root view is not a ThemeFrameLayout.
      me.sysavan.base.view.theme.ThemeFrameLayout appMenuRoot = (me.sysavan.base.view.theme.ThemeFrameLayout) rootView;

      id = R.id.list_menus;
      RecyclerView listMenus = ViewBindings.findChildViewById(rootView, id);
      if (listMenus == null) {
        break missingId;
      }

      return new LayoutAppMenuBinding((me.sysavan.base.view.theme.ThemeFrameLayout) rootView, appMenuRoot, listMenus);
    }
    // id still holds the last ID looked up, so the message names the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
