/*
 * Gives typed access to the item_add_countdown_group layout: a ThemeLinearLayout root holding one
 * ThemeTextView. inflate creates the layout and hands it to bind. bind looks up tvText and builds
 * the binding, or throws with that id's resource name if the view is absent.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class ItemAddCountdownGroupBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  /**
   * Non-null whenever a binding exists, because bind throws before construction if the view is
   * missing.
   */
  @NonNull
  public final ThemeTextView tvText;

  private ItemAddCountdownGroupBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull ThemeTextView tvText) {
    this.rootView = rootView;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddCountdownGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddCountdownGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not the parent; attaching is
    // done just below, and only when asked.
    View root = inflater.inflate(R.layout.item_add_countdown_group, parent, false);
    if (attachToParent) {
      // Fails if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddCountdownGroupBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // With one lookup, the only id that can reach the error path after the block is R.id.tvText.
    missingId: {
      id = R.id.tvText;
      ThemeTextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The root must be a ThemeLinearLayout; any other root type throws ClassCastException.
      return new ItemAddCountdownGroupBinding((ThemeLinearLayout) rootView, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
