/*
 * Inflates or wraps the dialog_fragment_custom_tip layout and binds its RelativeLayout root, one
 * ThemeButton and one ThemeTextView. inflate defers to bind, which verifies both ids are present
 * before constructing the binding and otherwise throws, naming the missing one.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class DialogFragmentCustomTipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ThemeButton btnIKnow;

  @NonNull
  public final ThemeTextView tvMessage;

  /**
   * Only bind calls this, after both lookups succeed.
   */
  private DialogFragmentCustomTipBinding(@NonNull RelativeLayout rootView,
      @NonNull ThemeButton btnIKnow, @NonNull ThemeTextView tvMessage) {
    this.rootView = rootView;
    this.btnIKnow = btnIKnow;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentCustomTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentCustomTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the addView below attaches it only when asked, and it needs a non-null
    // parent to do so.
    View root = inflater.inflate(R.layout.dialog_fragment_custom_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentCustomTipBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // btn_i_know is checked first, so if both views are missing the message names btn_i_know, not
    // tv_message.
    missingId: {
      id = R.id.btn_i_know;
      ThemeButton btnIKnow = ViewBindings.findChildViewById(rootView, id);
      if (btnIKnow == null) {
        break missingId;
      }

      id = R.id.tv_message;
      ThemeTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the layout's root is a RelativeLayout.
      return new DialogFragmentCustomTipBinding((RelativeLayout) rootView, btnIKnow, tvMessage);
    }
    // The id is turned into its resource name so the error reads as an id entry rather than an
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
