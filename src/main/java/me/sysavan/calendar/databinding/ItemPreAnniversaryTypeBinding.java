/*
 * Binds the item_pre_anniversary_type layout, whose root is a ThemeFrameLayout. The root holds a
 * MaterialCardView, a plain TextView and a themed title. inflate produces the tree and calls bind.
 * bind resolves the three ids in a fixed order, returns a binding if all are present, and
 * otherwise throws, naming the first missing id.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import me.sysavan.base.view.theme.ThemeFrameLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

@SuppressWarnings("all")
public final class ItemPreAnniversaryTypeBinding implements ViewBinding {
  @NonNull
  private final ThemeFrameLayout rootView;

  @NonNull
  public final MaterialCardView layoutCard;

  /**
   * A plain TextView rather than a ThemeTextView, so bind looks it up with that type.
   */
  @NonNull
  public final TextView tvIcon;

  @NonNull
  public final ThemeTextView tvTitle;

  /**
   * Only bind calls this, and only after every view lookup has succeeded.
   */
  private ItemPreAnniversaryTypeBinding(@NonNull ThemeFrameLayout rootView,
      @NonNull MaterialCardView layoutCard, @NonNull TextView tvIcon,
      @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.layoutCard = layoutCard;
    this.tvIcon = tvIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ThemeFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the root comes back detached.
   */
  @NonNull
  public static ItemPreAnniversaryTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because parent.addView is called with the
   * root.
   */
  @NonNull
  public static ItemPreAnniversaryTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given for layout params only; attachment is left to the branch below.
    View root = inflater.inflate(R.layout.item_pre_anniversary_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPreAnniversaryTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before every lookup, so after a break it holds the failing id. For example, if
    // layout_card is found but tv_icon is not, the message names tv_icon.
    missingId: {
      id = R.id.layout_card;
      MaterialCardView layoutCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutCard == null) {
        break missingId;
      }

      id = R.id.tv_icon;
      TextView tvIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvIcon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the bound view is a ThemeFrameLayout.
      return new ItemPreAnniversaryTypeBinding((ThemeFrameLayout) rootView, layoutCard, tvIcon,
          tvTitle);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
