/*
 * Binds the fragment_add_duty_info layout, whose root is a FrameLayout. It exposes an
 * AutoThemeCardView, an image view, a linear layout and a themed text view. The inflate overloads
 * produce the tree and pass it to bind. Bind finds the four children by id and constructs the
 * binding only when none are missing. Otherwise it throws a NullPointerException carrying the
 * resource name of the first absent view.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;
import me.sysavan.calendar.view.AutoThemeCardView;

public final class FragmentAddDutyInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AutoThemeCardView cardBackground;

  @NonNull
  public final AppCompatImageView ivPro;

  @NonNull
  public final LinearLayout layoutPro;

  @NonNull
  public final ThemeTextView tvTip;

  /**
   * Only bind calls this, after every lookup succeeds, so every field is non-null.
   */
  private FragmentAddDutyInfoBinding(@NonNull FrameLayout rootView,
      @NonNull AutoThemeCardView cardBackground, @NonNull AppCompatImageView ivPro,
      @NonNull LinearLayout layoutPro, @NonNull ThemeTextView tvTip) {
    this.rootView = rootView;
    this.cardBackground = cardBackground;
    this.ivPro = ivPro;
    this.layoutPro = layoutPro;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddDutyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unparented and unattached by delegating with null and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddDutyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached manually afterwards so that bind receives the layout root.
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_add_duty_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddDutyInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run card_background, iv_pro, layout_pro, tv_tip. On the first null, id keeps that
    // view's id and the remaining lookups are skipped.
    missingId: {
      id = R.id.card_background;
      AutoThemeCardView cardBackground = ViewBindings.findChildViewById(rootView, id);
      if (cardBackground == null) {
        break missingId;
      }

      id = R.id.iv_pro;
      AppCompatImageView ivPro = ViewBindings.findChildViewById(rootView, id);
      if (ivPro == null) {
        break missingId;
      }

      id = R.id.layout_pro;
      LinearLayout layoutPro = ViewBindings.findChildViewById(rootView, id);
      if (layoutPro == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      ThemeTextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentAddDutyInfoBinding((FrameLayout) rootView, cardBackground, ivPro, layoutPro,
          tvTip);
    }
    // Resolves the failed id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
