/*
 * Holds typed, non-null references to the views of the fragment_rainbow_theme layout. A caller
 * either gets the root from inflate, which creates the view tree and passes it to bind, or passes
 * an already-inflated root straight to bind. bind looks up each required child by ID and builds
 * the holder only when all are found, otherwise it throws. The constructor is private and only
 * bind calls it, so every instance has all of its fields set.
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

import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

public final class FragmentRainbowThemeBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final ThemeLinearLayout layoutToolbar;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ThemeToolbar toolbar;

  private FragmentRainbowThemeBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull ThemeLinearLayout layoutToolbar, @NonNull RecyclerView list,
      @NonNull ThemeToolbar toolbar) {
    this.rootView = rootView;
    this.layoutToolbar = layoutToolbar;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRainbowThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRainbowThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can compute the root's layout parameters.
    // Attaching is done by hand below, so calling with attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_rainbow_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRainbowThemeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // IDs are tried in a fixed order, and id always holds the one currently being looked up.
    // Breaking out of the block therefore leaves the first missing ID in id for the error message
    // below.
    missingId: {
      id = R.id.layout_toolbar;
      ThemeLinearLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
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

      // The cast requires the layout's root view to be a ThemeLinearLayout; binding any other kind
      // of root throws ClassCastException here.
      return new FragmentRainbowThemeBinding((ThemeLinearLayout) rootView, layoutToolbar, list,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
