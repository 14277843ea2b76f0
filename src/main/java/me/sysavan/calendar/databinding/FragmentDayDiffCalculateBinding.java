/*
 * Binds the fragment_day_diff_calculate layout to typed, final view references, with a
 * ThemeLinearLayout as root. Both inflate overloads inflate the layout and pass it to bind. bind
 * looks up each of 17 required children by id in a fixed order and builds an instance through the
 * private constructor only when all are present. The first missing id stops the lookup and is
 * reported in a NullPointerException, so a returned instance has no null fields and no state
 * beyond these references.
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
import com.google.android.material.tabs.TabLayout;

import me.sysavan.base.view.theme.ThemeEditText;
import me.sysavan.base.view.theme.ThemeFrameLayout;
import me.sysavan.base.view.theme.ThemeImageButton;
import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeTextInputLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

public final class FragmentDayDiffCalculateBinding implements ViewBinding {
  /**
   * Private and returned by getRoot. Its type matches the cast in bind, so the layout's root must
   * be a ThemeLinearLayout.
   */
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final ThemeImageButton btnDecrease;

  @NonNull
  public final ThemeImageButton btnIncrease;

  @NonNull
  public final MaterialCardView cardBackground;

  @NonNull
  public final ThemeEditText etDiff;

  @NonNull
  public final ThemeFrameLayout layoutDate0;

  @NonNull
  public final ThemeFrameLayout layoutDate1;

  @NonNull
  public final ThemeTextInputLayout layoutDiff;

  @NonNull
  public final ThemeLinearLayout layoutToolbar;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ThemeToolbar toolbar;

  @NonNull
  public final ThemeTextView tvDate0;

  @NonNull
  public final ThemeTextView tvDate1;

  @NonNull
  public final ThemeTextView tvDesc;

  @NonNull
  public final ThemeTextView tvDiff;

  @NonNull
  public final ThemeTextView tvDiffText;

  @NonNull
  public final ThemeTextView tvFrom;

  @NonNull
  public final ThemeTextView tvTo;

  /**
   * Private, so bind is the only way to get an instance, and every argument has already passed its
   * null check.
   */
  private FragmentDayDiffCalculateBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull ThemeImageButton btnDecrease, @NonNull ThemeImageButton btnIncrease,
      @NonNull MaterialCardView cardBackground, @NonNull ThemeEditText etDiff,
      @NonNull ThemeFrameLayout layoutDate0, @NonNull ThemeFrameLayout layoutDate1,
      @NonNull ThemeTextInputLayout layoutDiff, @NonNull ThemeLinearLayout layoutToolbar,
      @NonNull TabLayout tabs, @NonNull ThemeToolbar toolbar, @NonNull ThemeTextView tvDate0,
      @NonNull ThemeTextView tvDate1, @NonNull ThemeTextView tvDesc, @NonNull ThemeTextView tvDiff,
      @NonNull ThemeTextView tvDiffText, @NonNull ThemeTextView tvFrom,
      @NonNull ThemeTextView tvTo) {
    this.rootView = rootView;
    this.btnDecrease = btnDecrease;
    this.btnIncrease = btnIncrease;
    this.cardBackground = cardBackground;
    this.etDiff = etDiff;
    this.layoutDate0 = layoutDate0;
    this.layoutDate1 = layoutDate1;
    this.layoutDiff = layoutDiff;
    this.layoutToolbar = layoutToolbar;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.tvDate0 = tvDate0;
    this.tvDate1 = tvDate1;
    this.tvDesc = tvDesc;
    this.tvDiff = tvDiff;
    this.tvDiffText = tvDiffText;
    this.tvFrom = tvFrom;
    this.tvTo = tvTo;
  }

  /**
   * Returns the root typed as ThemeLinearLayout, narrowing the View type declared by ViewBinding.
   */
  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with a null parent and no attach; the root then gets
   * no layout params from a container.
   */
  @NonNull
  public static FragmentDayDiffCalculateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDayDiffCalculateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while a non-null parent is still used to
    // create the root's layout params. If attachToParent is true, parent must be non-null, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.fragment_day_diff_calculate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a root from either inflate overload or on one inflated elsewhere. Each found view's
   * class is checked by the implicit cast at its assignment, so a wrong type raises
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static FragmentDayDiffCalculateBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    // Lookup order decides which id is reported. For example, with tv_from and tv_to both absent,
    // the break happens at R.id.tv_from and tv_to is never searched.
    missingId: {
      id = R.id.btn_decrease;
      ThemeImageButton btnDecrease = ViewBindings.findChildViewById(rootView, id);
      if (btnDecrease == null) {
        break missingId;
      }

      id = R.id.btn_increase;
      ThemeImageButton btnIncrease = ViewBindings.findChildViewById(rootView, id);
      if (btnIncrease == null) {
        break missingId;
      }

      id = R.id.card_background;
      MaterialCardView cardBackground = ViewBindings.findChildViewById(rootView, id);
      if (cardBackground == null) {
        break missingId;
      }

      id = R.id.et_diff;
      ThemeEditText etDiff = ViewBindings.findChildViewById(rootView, id);
      if (etDiff == null) {
        break missingId;
      }

      id = R.id.layout_date0;
      ThemeFrameLayout layoutDate0 = ViewBindings.findChildViewById(rootView, id);
      if (layoutDate0 == null) {
        break missingId;
      }

      id = R.id.layout_date1;
      ThemeFrameLayout layoutDate1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutDate1 == null) {
        break missingId;
      }

      id = R.id.layout_diff;
      ThemeTextInputLayout layoutDiff = ViewBindings.findChildViewById(rootView, id);
      if (layoutDiff == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ThemeLinearLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // These ids put an underscore before the digit (tv_date_0), unlike layout_date0 above. The
      // R.id name must match the layout exactly, or the lookup returns null and binding fails.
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

      id = R.id.tv_desc;
      ThemeTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_diff;
      ThemeTextView tvDiff = ViewBindings.findChildViewById(rootView, id);
      if (tvDiff == null) {
        break missingId;
      }

      id = R.id.tv_diff_text;
      ThemeTextView tvDiffText = ViewBindings.findChildViewById(rootView, id);
      if (tvDiffText == null) {
        break missingId;
      }

      id = R.id.tv_from;
      ThemeTextView tvFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvFrom == null) {
        break missingId;
      }

      id = R.id.tv_to;
      ThemeTextView tvTo = ViewBindings.findChildViewById(rootView, id);
      if (tvTo == null) {
        break missingId;
      }

      // Reached only after all 17 lookups returned non-null; the cast fails with
      // ClassCastException if the root is not a ThemeLinearLayout.
      return new FragmentDayDiffCalculateBinding((ThemeLinearLayout) rootView, btnDecrease,
          btnIncrease, cardBackground, etDiff, layoutDate0, layoutDate1, layoutDiff, layoutToolbar,
          tabs, toolbar, tvDate0, tvDate1, tvDesc, tvDiff, tvDiffText, tvFrom, tvTo);
    }
    // Only a break reaches here, with id set to the first missing view; getResourceName turns it
    // into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception also propagates out of inflate, since inflate returns bind's result directly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
