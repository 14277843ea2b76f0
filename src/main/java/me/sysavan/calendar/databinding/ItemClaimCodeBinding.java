/*
 * Wraps the item_claim_code layout, an AutoThemeCardView root with activate and copy buttons and
 * code, member number and paid time texts, in typed references. Every inflate path ends in bind.
 * bind checks five child ids and takes the root itself as cardBackground, so cardBackground and
 * getRoot() are one object. An instance is built only when all five children are found.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;
import me.sysavan.calendar.view.AutoThemeCardView;

public final class ItemClaimCodeBinding implements ViewBinding {
  @NonNull
  private final AutoThemeCardView rootView;

  @NonNull
  public final ThemeButton btnActivate;

  @NonNull
  public final ThemeButton btnCopy;

  /**
   * Identical to rootView; bind obtains it by casting the root rather than by an id lookup.
   */
  @NonNull
  public final AutoThemeCardView cardBackground;

  @NonNull
  public final ThemeTextView tvCode;

  @NonNull
  public final ThemeTextView tvMemberNo;

  @NonNull
  public final ThemeTextView tvPaidTime;

  private ItemClaimCodeBinding(@NonNull AutoThemeCardView rootView,
      @NonNull ThemeButton btnActivate, @NonNull ThemeButton btnCopy,
      @NonNull AutoThemeCardView cardBackground, @NonNull ThemeTextView tvCode,
      @NonNull ThemeTextView tvMemberNo, @NonNull ThemeTextView tvPaidTime) {
    this.rootView = rootView;
    this.btnActivate = btnActivate;
    this.btnCopy = btnCopy;
    this.cardBackground = cardBackground;
    this.tvCode = tvCode;
    this.tvMemberNo = tvMemberNo;
    this.tvPaidTime = tvPaidTime;
  }

  @Override
  @NonNull
  public AutoThemeCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClaimCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the view with no parent and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClaimCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed to the inflater so the return value is the root; a true attachToParent needs
    // a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.item_claim_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClaimCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.btn_activate;
      ThemeButton btnActivate = ViewBindings.findChildViewById(rootView, id);
      if (btnActivate == null) {
        break missingId;
      }

      id = R.id.btn_copy;
      ThemeButton btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      // Cast between the button and text lookups. A root of the wrong type throws
      // ClassCastException after both buttons are found, before tv_code is checked.
      AutoThemeCardView cardBackground = (AutoThemeCardView) rootView;

      id = R.id.tv_code;
      ThemeTextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tv_member_no;
      ThemeTextView tvMemberNo = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberNo == null) {
        break missingId;
      }

      id = R.id.tv_paid_time;
      ThemeTextView tvPaidTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPaidTime == null) {
        break missingId;
      }

      return new ItemClaimCodeBinding((AutoThemeCardView) rootView, btnActivate, btnCopy,
          cardBackground, tvCode, tvMemberNo, tvPaidTime);
    }
    // If both buttons and tv_code exist but tv_member_no does not, id equals R.id.tv_member_no and
    // its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
