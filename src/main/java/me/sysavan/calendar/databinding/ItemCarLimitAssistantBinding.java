/*
 * Wraps the item_car_limit_assistant layout, a MainCardView root with an icon image and a text, in
 * typed references. Both inflate overloads lead to bind, which requires the icon and text
 * children. bind exposes the root twice, as getRoot() and as cardBackground, which are the same
 * instance.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;
import me.sysavan.calendar.view.MainCardView;

public final class ItemCarLimitAssistantBinding implements ViewBinding {
  @NonNull
  private final MainCardView rootView;

  /**
   * Taken from the root by a cast in bind, not by an id search, so it always equals rootView.
   */
  @NonNull
  public final MainCardView cardBackground;

  @NonNull
  public final ThemeImageView ivIcon;

  @NonNull
  public final ThemeTextView tvText;

  private ItemCarLimitAssistantBinding(@NonNull MainCardView rootView,
      @NonNull MainCardView cardBackground, @NonNull ThemeImageView ivIcon,
      @NonNull ThemeTextView tvText) {
    this.rootView = rootView;
    this.cardBackground = cardBackground;
    this.ivIcon = ivIcon;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public MainCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarLimitAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is unattached and has no container-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarLimitAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is kept from attaching so the returned view is the root; a true flag requires a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.item_car_limit_assistant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarLimitAssistantBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a MainCardView fails with
      // ClassCastException even when children are also missing.
      MainCardView cardBackground = (MainCardView) rootView;

      id = R.id.iv_icon;
      ThemeImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_text;
      ThemeTextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      return new ItemCarLimitAssistantBinding((MainCardView) rootView, cardBackground, ivIcon,
          tvText);
    }
    // If iv_icon is found but tv_text is not, id equals R.id.tv_text and the message carries its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
