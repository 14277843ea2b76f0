/*
 * Turns the fragment_lunar_convert layout into one object holding its card, two date frames,
 * toolbar container, toolbar and four text views. Both inflate overloads load the layout and pass
 * the root to bind. bind resolves the nine ids in a fixed order and either builds the object or
 * throws, naming the first id it could not find. Every public field is set once, in the private
 * constructor, and is non-null.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import me.sysavan.base.view.theme.ThemeFrameLayout;
import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

public final class FragmentLunarConvertBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final MaterialCardView cardBackground;

  /**
   * layoutDate0 and layoutDate1 are separate fields with no index link between them, and each is
   * required on its own.
   */
  @NonNull
  public final ThemeFrameLayout layoutDate0;

  @NonNull
  public final ThemeFrameLayout layoutDate1;

  @NonNull
  public final ThemeLinearLayout layoutToolbar;

  @NonNull
  public final ThemeToolbar toolbar;

  @NonNull
  public final ThemeTextView tvDate0;

  @NonNull
  public final ThemeTextView tvDate1;

  @NonNull
  public final ThemeTextView tvGregorian;

  @NonNull
  public final ThemeTextView tvTo;

  /**
   * Only bind calls this, after checking each view for null, and the parameter order must match
   * bind's call.
   */
  private FragmentLunarConvertBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull MaterialCardView cardBackground, @NonNull ThemeFrameLayout layoutDate0,
      @NonNull ThemeFrameLayout layoutDate1, @NonNull ThemeLinearLayout layoutToolbar,
      @NonNull ThemeToolbar toolbar, @NonNull ThemeTextView tvDate0,
      @NonNull ThemeTextView tvDate1, @NonNull ThemeTextView tvGregorian,
      @NonNull ThemeTextView tvTo) {
    this.rootView = rootView;
    this.cardBackground = cardBackground;
    this.layoutDate0 = layoutDate0;
    this.layoutDate1 = layoutDate1;
    this.layoutToolbar = layoutToolbar;
    this.toolbar = toolbar;
    this.tvDate0 = tvDate0;
    this.tvDate1 = tvDate1;
    this.tvGregorian = tvGregorian;
    this.tvTo = tvTo;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLunarConvertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLunarConvertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachment off so that root is the layout root bind expects. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_lunar_convert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLunarConvertBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id first, so breaking out leaves the first missing one. Order:
    // card_background, layoutDate0, layoutDate1, layoutToolbar, toolbar, tv_date_0, tv_date_1,
    // tv_gregorian, tv_to.
    missingId: {
      id = R.id.card_background;
      MaterialCardView cardBackground = ViewBindings.findChildViewById(rootView, id);
      if (cardBackground == null) {
        break missingId;
      }

      id = R.id.layoutDate0;
      ThemeFrameLayout layoutDate0 = ViewBindings.findChildViewById(rootView, id);
      if (layoutDate0 == null) {
        break missingId;
      }

      id = R.id.layoutDate1;
      ThemeFrameLayout layoutDate1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutDate1 == null) {
        break missingId;
      }

      id = R.id.layoutToolbar;
      ThemeLinearLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Snake_case ids map to camelCase fields, so tv_date_0 becomes tvDate0. Renaming an id in
      // the layout means changing its R.id reference here.
      id = R.id.tv_date_0;
      ThemeTextView tvDate0 = ViewBindings.findChildViewById(rootView, id);
      if (tvDate0 == null) {
        break missingId;
      }

      id = R.id.tv_date_1;
      ThemeTextView tvDate1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDate1 == null) {
        break missingId;
      }

      id = R.id.tv_gregorian;
      ThemeTextView tvGregorian = ViewBindings.findChildViewById(rootView, id);
      if (tvGregorian == null) {
        break missingId;
      }

      id = R.id.tv_to;
      ThemeTextView tvTo = ViewBindings.findChildViewById(rootView, id);
      if (tvTo == null) {
        break missingId;
      }

      // The layout root must be a ThemeLinearLayout, or this cast throws.
      return new FragmentLunarConvertBinding((ThemeLinearLayout) rootView, cardBackground,
          layoutDate0, layoutDate1, layoutToolbar, toolbar, tvDate0, tvDate1, tvGregorian, tvTo);
    }
    // For example, if only tv_gregorian is absent, the NullPointerException message is the fixed
    // prefix followed by a name ending in id/tv_gregorian.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
