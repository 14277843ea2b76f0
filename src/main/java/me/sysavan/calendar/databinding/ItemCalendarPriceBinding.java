/*
 * Wraps the item_calendar_price layout, an AutoThemeCardView root with two ThemeButtons, one plain
 * Button and two texts, in typed references. Inflation always funnels into bind, which checks five
 * child ids in order. It also takes the root itself as cardBackground, so getRoot() and
 * cardBackground return the same object.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;
import me.sysavan.calendar.view.AutoThemeCardView;

public final class ItemCalendarPriceBinding implements ViewBinding {
  @NonNull
  private final AutoThemeCardView rootView;

  @NonNull
  public final ThemeButton btnAlipay;

  /**
   * A plain Button, not a theme subclass, so any theme handling the other buttons get does not
   * come with this type.
   */
  @NonNull
  public final Button btnFree;

  @NonNull
  public final ThemeButton btnWechat;

  /**
   * Same object as rootView; bind takes it from the root by casting instead of searching for it by
   * id.
   */
  @NonNull
  public final AutoThemeCardView cardBackground;

  @NonNull
  public final ThemeTextView cbAgreement;

  @NonNull
  public final ThemeTextView tvPrice;

  private ItemCalendarPriceBinding(@NonNull AutoThemeCardView rootView,
      @NonNull ThemeButton btnAlipay, @NonNull Button btnFree, @NonNull ThemeButton btnWechat,
      @NonNull AutoThemeCardView cardBackground, @NonNull ThemeTextView cbAgreement,
      @NonNull ThemeTextView tvPrice) {
    this.rootView = rootView;
    this.btnAlipay = btnAlipay;
    this.btnFree = btnFree;
    this.btnWechat = btnWechat;
    this.cardBackground = cardBackground;
    this.cbAgreement = cbAgreement;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public AutoThemeCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalendarPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root; with attachToParent true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_calendar_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarPriceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.btn_alipay;
      ThemeButton btnAlipay = ViewBindings.findChildViewById(rootView, id);
      if (btnAlipay == null) {
        break missingId;
      }

      id = R.id.btn_free;
      Button btnFree = ViewBindings.findChildViewById(rootView, id);
      if (btnFree == null) {
        break missingId;
      }

      id = R.id.btn_wechat;
      ThemeButton btnWechat = ViewBindings.findChildViewById(rootView, id);
      if (btnWechat == null) {
        break missingId;
      }

      // The cast sits between lookups. If btn_alipay, btn_free and btn_wechat are found but the
      // root is another type, ClassCastException is thrown before cb_agreement or tv_price is
      // checked.
      AutoThemeCardView cardBackground = (AutoThemeCardView) rootView;

      id = R.id.cb_agreement;
      ThemeTextView cbAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.tv_price;
      ThemeTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      return new ItemCalendarPriceBinding((AutoThemeCardView) rootView, btnAlipay, btnFree,
          btnWechat, cardBackground, cbAgreement, tvPrice);
    }
    // Reached only through a break, so id holds the first absent child, for example R.id.tv_price
    // when every earlier view exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
