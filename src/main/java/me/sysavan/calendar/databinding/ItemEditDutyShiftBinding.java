/*
 * Binds the edit-duty-shift item, a FrameLayout root with an editable container and a title text.
 * Both inflate overloads create the tree and delegate to bind, which resolves layout_edit and then
 * tv_title and throws on the first one it does not find. Callers use layoutEdit and tvTitle
 * directly through the public final fields.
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

import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

@SuppressWarnings({"all", "unchecked", "unused"})
public final class ItemEditDutyShiftBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ThemeLinearLayout layoutEdit;

  @NonNull
  public final ThemeTextView tvTitle;

  private ItemEditDutyShiftBinding(@NonNull FrameLayout rootView,
      @NonNull ThemeLinearLayout layoutEdit, @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.layoutEdit = layoutEdit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditDutyShiftBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is inflated without parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditDutyShiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; addView below does so only when asked, and then parent
    // must not be null.
    View root = inflater.inflate(R.layout.item_edit_duty_shift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditDutyShiftBinding bind(@NonNull View rootView) {
    // Each lookup first stores its ID here, so the throw after the block names exactly the view
    // that was missing.
    int id;
    missingId: {
      id = R.id.layout_edit;
      ThemeLinearLayout layoutEdit = ViewBindings.findChildViewById(rootView, id);
      if (layoutEdit == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast unchecked to FrameLayout, so a layout with a different root class fails
      // here with ClassCastException.
      return new ItemEditDutyShiftBinding((FrameLayout) rootView, layoutEdit, tvTitle);
    }
    // The resource name such as package:id/layout_edit is used because the bare integer ID would
    // not be readable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
