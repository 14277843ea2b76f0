/*
 * Builds typed access to R.layout.fragment_note_merge. inflate creates the tree and passes its
 * root to bind, which resolves five children by ID: the merge button, the date container, the
 * RecyclerView, the toolbar and the date text. It then hands them with the root to the private
 * constructor. Any absent child stops bind with an exception naming that ID, so a returned binding
 * never holds a null field.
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

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeFrameLayout;
import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

public final class FragmentNoteMergeBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final ThemeButton btnMerge;

  @NonNull
  public final ThemeFrameLayout layoutDate;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ThemeToolbar toolbar;

  @NonNull
  public final ThemeTextView tvDate;

  private FragmentNoteMergeBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull ThemeButton btnMerge, @NonNull ThemeFrameLayout layoutDate,
      @NonNull RecyclerView list, @NonNull ThemeToolbar toolbar, @NonNull ThemeTextView tvDate) {
    this.rootView = rootView;
    this.btnMerge = btnMerge;
    this.layoutDate = layoutDate;
    this.list = list;
    this.toolbar = toolbar;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoteMergeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoteMergeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the layout's own root is returned; with attachToParent true
    // the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_note_merge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoteMergeBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_merge;
      ThemeButton btnMerge = ViewBindings.findChildViewById(rootView, id);
      if (btnMerge == null) {
        break missingId;
      }

      id = R.id.layout_date;
      ThemeFrameLayout layoutDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutDate == null) {
        break missingId;
      }

      // R.id.list is also bound by other layouts, but the search stays below this rootView, so the
      // same ID elsewhere cannot be picked up.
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

      id = R.id.tv_date;
      ThemeTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      // Requires the layout root to be a ThemeLinearLayout; otherwise ClassCastException is thrown
      // here, after all five lookups.
      return new FragmentNoteMergeBinding((ThemeLinearLayout) rootView, btnMerge, layoutDate, list,
          toolbar, tvDate);
    }
    // Lookups run in field order, so with both list and tv_date missing the message names list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
