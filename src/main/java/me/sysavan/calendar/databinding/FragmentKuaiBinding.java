/*
 * Gives typed access to the views of the fragment_kuai layout: a ThemeLinearLayout root, a
 * RecyclerView with ID list and a ThemeToolbar with ID toolbar. Each inflate overload inflates the
 * layout and hands the view to bind. bind looks up both children in a fixed order and builds the
 * binding only when both are found. Otherwise it throws a NullPointerException naming the first
 * missing ID.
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

public final class FragmentKuaiBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ThemeToolbar toolbar;

  private FragmentKuaiBinding(@NonNull ThemeLinearLayout rootView, @NonNull RecyclerView list,
      @NonNull ThemeToolbar toolbar) {
    this.rootView = rootView;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKuaiBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKuaiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attaching so the inflater never adds the view itself; the addView call
    // below does that only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_kuai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKuaiBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup stores its ID and breaks out of the block, skipping the constructor call.
    missingId: {
      RecyclerView list = ViewBindings.findChildViewById(rootView, R.id.list);
      if (list == null) {
        id = R.id.list;
        break missingId;
      }

      // The toolbar is checked after list, so if both are absent the error names list.
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }

      // The root view must be a ThemeLinearLayout or this cast throws ClassCastException.
      return new FragmentKuaiBinding((ThemeLinearLayout) rootView, list, toolbar);
    }
    // The resource name of the first missing ID becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
