/*
 * Gives typed access to the layout_pro_mask view tree: a ThemeConstraintLayout root containing two
 * ThemeButtons (btn_pro, btn_trial) and a ThemeTextView (tv_message). The inflate overloads load
 * the layout and pass its root to bind. Bind resolves the three children in that order and throws
 * on the first one it cannot find, so instances made through the private constructor never hold a
 * null field.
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
import me.sysavan.base.view.theme.ThemeConstraintLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class LayoutProMaskBinding implements ViewBinding {
  @NonNull
  private final ThemeConstraintLayout rootView;

  @NonNull
  public final ThemeButton btnPro;

  @NonNull
  public final ThemeButton btnTrial;

  @NonNull
  public final ThemeTextView tvMessage;

  private LayoutProMaskBinding(@NonNull ThemeConstraintLayout rootView,
      @NonNull ThemeButton btnPro, @NonNull ThemeButton btnTrial,
      @NonNull ThemeTextView tvMessage) {
    this.rootView = rootView;
    this.btnPro = btnPro;
    this.btnTrial = btnTrial;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ThemeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProMaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root itself; the optional attach is
    // done afterward with addView.
    View root = inflater.inflate(R.layout.layout_pro_mask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProMaskBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is stored before its lookup, so a break leaves id on the missing view. If btn_trial
    // and tv_message are both absent, btn_trial is reported because it is checked first.
    missingId: {
      id = R.id.btn_pro;
      // The result is cast to ThemeButton at this assignment, so a view of another class under
      // btn_pro throws ClassCastException rather than being treated as missing.
      ThemeButton btnPro = ViewBindings.findChildViewById(rootView, id);
      if (btnPro == null) {
        break missingId;
      }

      id = R.id.btn_trial;
      ThemeButton btnTrial = ViewBindings.findChildViewById(rootView, id);
      if (btnTrial == null) {
        break missingId;
      }

      id = R.id.tv_message;
      ThemeTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The root cast requires the inflated root to be a ThemeConstraintLayout.
      return new LayoutProMaskBinding((ThemeConstraintLayout) rootView, btnPro, btnTrial,
          tvMessage);
    }
    // The resource name replaces the bare integer in the message, e.g. text ending in
    // "id/tv_message".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
