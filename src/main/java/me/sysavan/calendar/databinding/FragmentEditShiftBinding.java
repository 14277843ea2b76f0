/*
 * Binds the fragment_edit_shift layout, whose root is a ThemeRelativeLayout, to four typed fields:
 * an add button, a FrameLayout that holds the toolbar, a RecyclerView and the toolbar itself. Both
 * inflate overloads end in bind. bind builds the instance only after each child lookup returns
 * non-null. Otherwise it throws a NullPointerException that names the first missing ID.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeRelativeLayout;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

public final class FragmentEditShiftBinding implements ViewBinding {
  @NonNull
  private final ThemeRelativeLayout rootView;

  @NonNull
  public final ThemeButton btnAdd;

  @NonNull
  public final FrameLayout layoutToolbar;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ThemeToolbar toolbar;

  /**
   * The constructor is private, so every instance comes from bind, where each argument has already
   * been checked for null.
   */
  private FragmentEditShiftBinding(@NonNull ThemeRelativeLayout rootView,
      @NonNull ThemeButton btnAdd, @NonNull FrameLayout layoutToolbar,
      @NonNull RecyclerView list, @NonNull ThemeToolbar toolbar) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.layoutToolbar = layoutToolbar;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ThemeRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditShiftBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditShiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The call returns the layout root because attachToRoot is false. A parent, when given, still
    // supplies layout params for the root. Passing attachToParent true needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.fragment_edit_shift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditShiftBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // On a break, id keeps the ID of the failed lookup. For example, if list is absent, id is
    // R.id.list, btn_add and layout_toolbar were already found, and toolbar is never searched.
    missingId: {
      id = R.id.btn_add;
      ThemeButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      FrameLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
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

      // The cast to ThemeRelativeLayout runs last, so a wrong root type shows up as
      // ClassCastException only when all four children exist.
      return new FragmentEditShiftBinding((ThemeRelativeLayout) rootView, btnAdd, layoutToolbar,
          list, toolbar);
    }
    // The message uses the resource name for id, not the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
