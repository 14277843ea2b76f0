/*
 * Wraps the item_card_settings layout, a LinearLayout root with an edit image, two
 * ThemeFrameLayout sections and three texts, in typed references. Both inflate overloads delegate
 * to bind. bind checks six child ids one after another, from iv_edit through
 * tv_today_message_label. Any absent child aborts construction, so a returned instance always has
 * every field set.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeFrameLayout;
import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class ItemCardSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ThemeImageView ivEdit;

  /**
   * A container for the countdown section; tvCountdownCount is bound separately, so code can reach
   * either without walking the view tree.
   */
  @NonNull
  public final ThemeFrameLayout layoutCountdown;

  /**
   * A container for today's message. The message text and its label are bound separately as
   * tvTodayMessage and tvTodayMessageLabel.
   */
  @NonNull
  public final ThemeFrameLayout layoutTodayMessage;

  @NonNull
  public final ThemeTextView tvCountdownCount;

  @NonNull
  public final ThemeTextView tvTodayMessage;

  @NonNull
  public final ThemeTextView tvTodayMessageLabel;

  private ItemCardSettingsBinding(@NonNull LinearLayout rootView, @NonNull ThemeImageView ivEdit,
      @NonNull ThemeFrameLayout layoutCountdown,
      @NonNull ThemeFrameLayout layoutTodayMessage, @NonNull ThemeTextView tvCountdownCount,
      @NonNull ThemeTextView tvTodayMessage, @NonNull ThemeTextView tvTodayMessageLabel) {
    this.rootView = rootView;
    this.ivEdit = ivEdit;
    this.layoutCountdown = layoutCountdown;
    this.layoutTodayMessage = layoutTodayMessage;
    this.tvCountdownCount = tvCountdownCount;
    this.tvTodayMessage = tvTodayMessage;
    this.tvTodayMessageLabel = tvTodayMessageLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller adds the root itself later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the returned view is the root itself; for attachToParent
    // true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.item_card_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The six lookups share one id variable. Each assignment overwrites it before its search, so
      // after a break it names the view that failed.
      id = R.id.iv_edit;
      ThemeImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.layout_countdown;
      ThemeFrameLayout layoutCountdown = ViewBindings.findChildViewById(rootView, id);
      if (layoutCountdown == null) {
        break missingId;
      }

      id = R.id.layout_today_message;
      ThemeFrameLayout layoutTodayMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutTodayMessage == null) {
        break missingId;
      }

      id = R.id.tv_countdown_count;
      ThemeTextView tvCountdownCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdownCount == null) {
        break missingId;
      }

      id = R.id.tv_today_message;
      ThemeTextView tvTodayMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayMessage == null) {
        break missingId;
      }

      id = R.id.tv_today_message_label;
      ThemeTextView tvTodayMessageLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayMessageLabel == null) {
        break missingId;
      }

      // Casting after all six lookups means a wrong root type throws ClassCastException only once
      // every child was found.
      return new ItemCardSettingsBinding((LinearLayout) rootView, ivEdit, layoutCountdown,
          layoutTodayMessage, tvCountdownCount, tvTodayMessage, tvTodayMessageLabel);
    }
    // Example: if the first five views exist and tv_today_message_label does not, the exception
    // names that last id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
