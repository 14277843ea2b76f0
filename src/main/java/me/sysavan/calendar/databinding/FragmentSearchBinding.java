/*
 * Wraps the fragment_search layout in an object whose fields point at its search field, search
 * icon, search input layout, toolbar container, list and toolbar. inflate creates the view tree
 * and always ends in bind, while a caller holding an inflated root can call bind directly. bind
 * resolves the six child views by ID and returns a holder only when every one is present,
 * otherwise it throws. All fields are final and set once by the private constructor, so binding a
 * different root means calling bind again.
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

import me.sysavan.base.view.theme.ThemeEditText;
import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeTextInputLayout;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final ThemeEditText etSearch;

  @NonNull
  public final ThemeImageView ivSearch;

  @NonNull
  public final ThemeTextInputLayout layoutSearch;

  @NonNull
  public final ThemeLinearLayout layoutToolbar;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ThemeToolbar toolbar;

  private FragmentSearchBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull ThemeEditText etSearch, @NonNull ThemeImageView ivSearch,
      @NonNull ThemeTextInputLayout layoutSearch, @NonNull ThemeLinearLayout layoutToolbar,
      @NonNull RecyclerView list, @NonNull ThemeToolbar toolbar) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivSearch = ivSearch;
    this.layoutSearch = layoutSearch;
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
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the root for that container without attaching it.
    // Attaching happens only through addView below, which is why attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order et_search, iv_search, layout_search, layout_toolbar, list, toolbar.
    // If both iv_search and list are missing, the break happens at iv_search, so only that name
    // appears in the exception.
    missingId: {
      id = R.id.et_search;
      // The found view is assigned to a ThemeEditText variable, so a view of another class under
      // this ID fails with ClassCastException rather than returning null.
      ThemeEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ThemeImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.layout_search;
      ThemeTextInputLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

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

      // rootView must itself be a ThemeLinearLayout; any other root view throws ClassCastException
      // even when all six children were found.
      return new FragmentSearchBinding((ThemeLinearLayout) rootView, etSearch, ivSearch,
          layoutSearch, layoutToolbar, list, toolbar);
    }
    // getResourceName turns the numeric ID left in id into its full resource name, so the message
    // names the layout entry that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
