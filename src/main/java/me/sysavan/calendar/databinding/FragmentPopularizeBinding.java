/*
 * Builds typed access to R.layout.fragment_popularize. inflate creates the tree and passes its
 * root to bind, which finds the toolbar container, the RecyclerView, a linear progress indicator
 * and the toolbar by ID, then builds the binding through the private constructor. bind throws on
 * the first absent child, so every field of a returned binding is non-null.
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

import com.google.android.material.progressindicator.LinearProgressIndicator;

import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

public final class FragmentPopularizeBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  /**
   * A ThemeLinearLayout here, whereas fragment_note_edit binds the same layout_toolbar ID as a
   * FrameLayout; each field's type follows its own layout.
   */
  @NonNull
  public final ThemeLinearLayout layoutToolbar;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearProgressIndicator loading;

  @NonNull
  public final ThemeToolbar toolbar;

  private FragmentPopularizeBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull ThemeLinearLayout layoutToolbar, @NonNull RecyclerView list,
      @NonNull LinearProgressIndicator loading, @NonNull ThemeToolbar toolbar) {
    this.rootView = rootView;
    this.layoutToolbar = layoutToolbar;
    this.list = list;
    this.loading = loading;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPopularizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPopularizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root, not the parent; attaching through addView
    // afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_popularize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPopularizeBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Checks run in field order, so if both layout_toolbar and toolbar are missing, the message
      // names layout_toolbar.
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

      id = R.id.loading;
      LinearProgressIndicator loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root itself must be a ThemeLinearLayout; another class fails this cast with
      // ClassCastException after all four lookups.
      return new FragmentPopularizeBinding((ThemeLinearLayout) rootView, layoutToolbar, list,
          loading, toolbar);
    }
    // getResourceName gives the readable ID for the message; an ID these resources do not know
    // would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
