/*
 * Binds the item_p_code layout: two buttons, an image view, two text views and the card that is
 * the layout's root. inflate creates the tree and passes it to bind. bind checks the five child
 * ids in a fixed order and throws on the first one it cannot find. Otherwise it builds the binding
 * in the private constructor, which is the only place the final fields are set.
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
import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;
import me.sysavan.calendar.view.AutoThemeCardView;

@SuppressWarnings("all")
public final class ItemPCodeBinding implements ViewBinding {
  @NonNull
  private final AutoThemeCardView rootView;

  @NonNull
  public final ThemeButton btnCopy;

  @NonNull
  public final ThemeButton btnDeactivate;

  /**
   * This field and getRoot() return the same object, because bind assigns both from rootView.
   */
  @NonNull
  public final AutoThemeCardView cardBackground;

  @NonNull
  public final ThemeImageView ibVisible;

  @NonNull
  public final ThemeTextView tvCode;

  @NonNull
  public final ThemeTextView tvCodeLabel;

  private ItemPCodeBinding(@NonNull AutoThemeCardView rootView, @NonNull ThemeButton btnCopy,
      @NonNull ThemeButton btnDeactivate, @NonNull AutoThemeCardView cardBackground,
      @NonNull ThemeImageView ibVisible, @NonNull ThemeTextView tvCode,
      @NonNull ThemeTextView tvCodeLabel) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.btnDeactivate = btnDeactivate;
    this.cardBackground = cardBackground;
    this.ibVisible = ibVisible;
    this.tvCode = tvCode;
    this.tvCodeLabel = tvCodeLabel;
  }

  @Override
  @NonNull
  public AutoThemeCardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to take layout params from, and the root is
   * returned detached.
   */
  @NonNull
  public static ItemPCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since parent.addView is called.
   */
  @NonNull
  public static ItemPCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but attachToParent false; attaching is done by
    // the explicit addView below.
    View root = inflater.inflate(R.layout.item_p_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before each lookup, so after a break it holds the id that failed. For example,
    // if btn_copy is found and btn_deactivate is not, the message names btn_deactivate.
    missingId: {
      id = R.id.btn_copy;
      ThemeButton btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btn_deactivate;
      ThemeButton btnDeactivate = ViewBindings.findChildViewById(rootView, id);
      if (btnDeactivate == null) {
        break missingId;
      }

      // The card background is the root view itself.
      AutoThemeCardView cardBackground = (AutoThemeCardView) rootView;

      // cardBackground needs no lookup, so it can never trigger the missing-view exception. The
      // lookups resume here in field order.
      id = R.id.ib_visible;
      ThemeImageView ibVisible = ViewBindings.findChildViewById(rootView, id);
      if (ibVisible == null) {
        break missingId;
      }

      id = R.id.tv_code;
      ThemeTextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tv_code_label;
      ThemeTextView tvCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeLabel == null) {
        break missingId;
      }

      // The same cast is applied again for the root. Both casts throw ClassCastException if the
      // bound view is not an AutoThemeCardView.
      return new ItemPCodeBinding((AutoThemeCardView) rootView, btnCopy, btnDeactivate,
          cardBackground, ibVisible, tvCode, tvCodeLabel);
    }
    // getResourceName maps the id that failed to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
