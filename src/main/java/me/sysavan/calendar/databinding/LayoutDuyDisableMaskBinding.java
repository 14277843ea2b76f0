/*
 * Wraps a FrameLayout root that contains a ThemeButton, exposing the button plus the root twice,
 * as layoutMask and through getRoot. inflate builds the tree from its layout resource and passes
 * it to bind, which needs only the button to be found among the root's descendants.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.calendar.R;

public final class LayoutDuyDisableMaskBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ThemeButton btnOpen;

  @NonNull
  public final FrameLayout layoutMask;

  private LayoutDuyDisableMaskBinding(@NonNull FrameLayout rootView, @NonNull ThemeButton btnOpen,
      @NonNull FrameLayout layoutMask) {
    this.rootView = rootView;
    this.btnOpen = btnOpen;
    this.layoutMask = layoutMask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDuyDisableMaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDuyDisableMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned root is this layout's FrameLayout, then attaches it with
    // addView. A non-null parent is needed when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_duy_disable_mask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDuyDisableMaskBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.btn_open;
      ThemeButton btnOpen = ViewBindings.findChildViewById(rootView, id);
      if (btnOpen == null) {
        break missingId;
      }

      // layoutMask is the root view itself rather than the result of an id lookup, so it and
      // getRoot() are the same object. There is no missing-id case for it, only a
      // ClassCastException if the root is not a FrameLayout.
      FrameLayout layoutMask = (FrameLayout) rootView;

      return new LayoutDuyDisableMaskBinding((FrameLayout) rootView, btnOpen, layoutMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
