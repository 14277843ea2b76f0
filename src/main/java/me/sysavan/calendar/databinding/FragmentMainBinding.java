/*
 * Binds the fragment_main layout to typed fields so callers reach its views without repeated
 * lookups. Either inflate overload builds the view tree and hands it to bind. bind looks up each
 * child by id and fails fast with the resource name of the first required view that is absent.
 * Only after every required view is found does it call the private constructor, and the binding
 * does no further lookups after that.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.FitWindowsSpaceView;
import me.sysavan.base.view.theme.ThemeFloatingActionButton;
import me.sysavan.base.view.theme.ThemeRelativeLayout;
import me.sysavan.calendar.R;

public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final ThemeRelativeLayout rootView;

  @NonNull
  public final ThemeFloatingActionButton fabAdd;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final FrameLayout layoutFragments;

  @NonNull
  public final View navView;

  /**
   * Nullable because bind stores whatever the lookup returns for this id without checking it, so
   * callers must test for null before use.
   */
  @Nullable
  public final FitWindowsSpaceView spaceBottom;

  private FragmentMainBinding(@NonNull ThemeRelativeLayout rootView,
      @NonNull ThemeFloatingActionButton fabAdd, @NonNull ImageView ivBackground,
      @NonNull FrameLayout layoutFragments, @NonNull View navView,
      @Nullable FitWindowsSpaceView spaceBottom) {
    this.rootView = rootView;
    this.fabAdd = fabAdd;
    this.ivBackground = ivBackground;
    this.layoutFragments = layoutFragments;
    this.navView = navView;
    this.spaceBottom = spaceBottom;
  }

  @Override
  @NonNull
  public ThemeRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so inflation can build layout params for it, but attaching is left to
    // the line below. A true attachToParent with a null parent fails there with
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup writes id before searching, so at a break id holds the view just found missing.
    // For example, if nav_view is absent, the three earlier views were found and the message names
    // nav_view.
    missingId: {
      id = R.id.fab_add;
      ThemeFloatingActionButton fabAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabAdd == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.layout_fragments;
      FrameLayout layoutFragments = ViewBindings.findChildViewById(rootView, id);
      if (layoutFragments == null) {
        break missingId;
      }

      id = R.id.nav_view;
      View navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.space_bottom;
      FitWindowsSpaceView spaceBottom = ViewBindings.findChildViewById(rootView, id);

      return new FragmentMainBinding((ThemeRelativeLayout) rootView, fabAdd, ivBackground,
          layoutFragments, navView, spaceBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
