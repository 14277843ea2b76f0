/*
 * Holds typed references to the views of the dialog_trial_feature layout: a close image button,
 * two themed buttons, a chip group and a text view, all under a themed linear-layout root. Callers
 * either inflate the layout through an inflate overload or wrap an already inflated tree with
 * bind. Both paths end in bind, which looks up each required child by id and then either builds
 * the binding or throws, so a constructed instance never holds a null view.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeImageButton;
import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class DialogTrialFeatureBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final ThemeImageButton btnClose;

  @NonNull
  public final ThemeButton btnCloseFeatures;

  @NonNull
  public final ThemeButton btnOpenPremium;

  @NonNull
  public final ChipGroup chipOtherFeatures;

  @NonNull
  public final ThemeTextView tvTrialFeatures;

  /**
   * Private, so instances come only from bind, and only after every lookup has succeeded.
   */
  private DialogTrialFeatureBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull ThemeImageButton btnClose, @NonNull ThemeButton btnCloseFeatures,
      @NonNull ThemeButton btnOpenPremium, @NonNull ChipGroup chipOtherFeatures,
      @NonNull ThemeTextView tvTrialFeatures) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnCloseFeatures = btnCloseFeatures;
    this.btnOpenPremium = btnOpenPremium;
    this.chipOtherFeatures = chipOtherFeatures;
    this.tvTrialFeatures = tvTrialFeatures;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTrialFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTrialFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it. Attaching is
    // done separately below, so bind always receives the layout's own root. When attachToParent is
    // true the parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_trial_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTrialFeatureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first absent view
    // and skips the later lookups. The order is btn_close, btn_close_features, btn_open_premium,
    // chip_other_features, tv_trial_features.
    missingId: {
      id = R.id.btn_close;
      ThemeImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_close_features;
      ThemeButton btnCloseFeatures = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseFeatures == null) {
        break missingId;
      }

      id = R.id.btn_open_premium;
      ThemeButton btnOpenPremium = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenPremium == null) {
        break missingId;
      }

      id = R.id.chip_other_features;
      ChipGroup chipOtherFeatures = ViewBindings.findChildViewById(rootView, id);
      if (chipOtherFeatures == null) {
        break missingId;
      }

      id = R.id.tv_trial_features;
      ThemeTextView tvTrialFeatures = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialFeatures == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ThemeLinearLayout; any other root type throws
      // ClassCastException.
      return new DialogTrialFeatureBinding((ThemeLinearLayout) rootView, btnClose,
          btnCloseFeatures, btnOpenPremium, chipOtherFeatures, tvTrialFeatures);
    }
    // Reached only through a break. The numeric id is turned into its resource name so the
    // exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
