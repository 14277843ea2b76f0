/*
 * Binds the views of the dialog_fragment_menstrual_settings layout to typed fields. inflate
 * creates the view tree and bind looks up eight children by resource id, then hands them with the
 * root to the private constructor. Every field is final and set once, so a finished instance holds
 * direct references and callers need no repeated lookups. A failed lookup ends bind with a
 * NullPointerException naming the missing id, so no instance with null fields is returned.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeCheckedTextView;
import me.sysavan.calendar.R;
import me.sysavan.calendar.view.SeekFrameLayout;

public final class DialogFragmentMenstrualSettingsBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, typed as the RelativeLayout that bind casts the root
   * to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ThemeCheckedTextView btnAuto;

  @NonNull
  public final ThemeButton btnConfirm;

  @NonNull
  public final ThemeCheckedTextView btnDark;

  @NonNull
  public final ThemeCheckedTextView btnLight;

  @NonNull
  public final ThemeButton btnReset;

  @NonNull
  public final SeekFrameLayout layoutAlpha;

  @NonNull
  public final SeekFrameLayout layoutFontSize;

  @NonNull
  public final LinearLayout ll;

  private DialogFragmentMenstrualSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull ThemeCheckedTextView btnAuto, @NonNull ThemeButton btnConfirm,
      @NonNull ThemeCheckedTextView btnDark, @NonNull ThemeCheckedTextView btnLight,
      @NonNull ThemeButton btnReset, @NonNull SeekFrameLayout layoutAlpha,
      @NonNull SeekFrameLayout layoutFontSize, @NonNull LinearLayout ll) {
    this.rootView = rootView;
    this.btnAuto = btnAuto;
    this.btnConfirm = btnConfirm;
    this.btnDark = btnDark;
    this.btnLight = btnLight;
    this.btnReset = btnReset;
    this.layoutAlpha = layoutAlpha;
    this.layoutFontSize = layoutFontSize;
    this.ll = ll;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no container LayoutParams and the
   * caller must place it.
   */
  @NonNull
  public static DialogFragmentMenstrualSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentMenstrualSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build LayoutParams for the root, but passes false for
    // attaching, so the only attach is the explicit addView below and the root is added at most
    // once.
    View root = inflater.inflate(R.layout.dialog_fragment_menstrual_settings, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentMenstrualSettingsBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its resource id.
    int id;
    // Ids are tried in a fixed order and id holds the one being tried, so if btnDark and btnLight
    // are both absent, the exception names btnDark, the earlier one.
    missingId: {
      id = R.id.btnAuto;
      ThemeCheckedTextView btnAuto = ViewBindings.findChildViewById(rootView, id);
      if (btnAuto == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      ThemeButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnDark;
      ThemeCheckedTextView btnDark = ViewBindings.findChildViewById(rootView, id);
      if (btnDark == null) {
        break missingId;
      }

      id = R.id.btnLight;
      ThemeCheckedTextView btnLight = ViewBindings.findChildViewById(rootView, id);
      if (btnLight == null) {
        break missingId;
      }

      id = R.id.btnReset;
      ThemeButton btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.layoutAlpha;
      SeekFrameLayout layoutAlpha = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlpha == null) {
        break missingId;
      }

      id = R.id.layoutFontSize;
      SeekFrameLayout layoutFontSize = ViewBindings.findChildViewById(rootView, id);
      if (layoutFontSize == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException
      // here, after all children were found.
      return new DialogFragmentMenstrualSettingsBinding((RelativeLayout) rootView, btnAuto,
          btnConfirm, btnDark, btnLight, btnReset, layoutAlpha, layoutFontSize, ll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
