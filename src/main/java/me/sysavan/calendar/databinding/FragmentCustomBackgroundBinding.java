/*
 * Binds the custom background screen: two buttons, tabs, an alpha slider with its label, a
 * previews frame, a toolbar, and two included sub-layouts for dark and light. bind checks the
 * required views in order and throws, naming the first missing id. It treats
 * collapsing_toolbar_layout as optional and keeps null when that view is absent. The two included
 * roots are passed to IncludeCustomBackgroundBinding.bind, so callers reach their inner views
 * through nested bindings rather than raw views.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeSlider;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

/**
 * Only bind creates instances, and every field except collapsingToolbarLayout is checked for null
 * before the constructor runs.
 */
public final class FragmentCustomBackgroundBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final ThemeButton btnRemove;

  @NonNull
  public final ThemeButton btnSwitch;

  /**
   * The only field that can hold null, so callers must check it before use.
   */
  @Nullable
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  /**
   * Holds a nested binding built from the view with id layout_dark, not that view itself.
   * layoutLight is built the same way from layout_light.
   */
  @NonNull
  public final IncludeCustomBackgroundBinding layoutDark;

  @NonNull
  public final IncludeCustomBackgroundBinding layoutLight;

  @NonNull
  public final FrameLayout layoutPreviews;

  @NonNull
  public final TabLayout layoutTabs;

  @NonNull
  public final ThemeSlider sliderAlpha;

  @NonNull
  public final ThemeToolbar toolbar;

  @NonNull
  public final ThemeTextView tvAlphaLabel;

  private FragmentCustomBackgroundBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull ThemeButton btnRemove, @NonNull ThemeButton btnSwitch,
      @Nullable CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull IncludeCustomBackgroundBinding layoutDark,
      @NonNull IncludeCustomBackgroundBinding layoutLight, @NonNull FrameLayout layoutPreviews,
      @NonNull TabLayout layoutTabs, @NonNull ThemeSlider sliderAlpha,
      @NonNull ThemeToolbar toolbar, @NonNull ThemeTextView tvAlphaLabel) {
    this.rootView = rootView;
    this.btnRemove = btnRemove;
    this.btnSwitch = btnSwitch;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.layoutDark = layoutDark;
    this.layoutLight = layoutLight;
    this.layoutPreviews = layoutPreviews;
    this.layoutTabs = layoutTabs;
    this.sliderAlpha = sliderAlpha;
    this.toolbar = toolbar;
    this.tvAlphaLabel = tvAlphaLabel;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached; a given parent only supplies layout parameters until addView
    // attaches it. addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_custom_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomBackgroundBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported by its id.
    int id;
    // Every required lookup sets id before searching, so a break leaves the failed id there. For
    // example, if layout_previews is missing, the dark and light includes have already been bound
    // and the message names layout_previews.
    missingId: {
      id = R.id.btn_remove;
      ThemeButton btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.btn_switch;
      ThemeButton btnSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitch == null) {
        break missingId;
      }

      // Optional: only present in some layout variants.
      id = R.id.collapsing_toolbar_layout;
      // No break follows, so a null result is kept. id is overwritten by the next assignment,
      // which means this id can never be the one reported as missing.
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.layout_dark;
      View layoutDark = ViewBindings.findChildViewById(rootView, id);
      if (layoutDark == null) {
        break missingId;
      }
      // The include's root is bound as soon as it is found, before the later views of this layout
      // are checked.
      IncludeCustomBackgroundBinding binding_layoutDark = IncludeCustomBackgroundBinding.bind(layoutDark);

      id = R.id.layout_light;
      View layoutLight = ViewBindings.findChildViewById(rootView, id);
      if (layoutLight == null) {
        break missingId;
      }
      IncludeCustomBackgroundBinding binding_layoutLight = IncludeCustomBackgroundBinding.bind(layoutLight);

      id = R.id.layout_previews;
      FrameLayout layoutPreviews = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreviews == null) {
        break missingId;
      }

      id = R.id.layout_tabs;
      TabLayout layoutTabs = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabs == null) {
        break missingId;
      }

      id = R.id.slider_alpha;
      ThemeSlider sliderAlpha = ViewBindings.findChildViewById(rootView, id);
      if (sliderAlpha == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_alpha_label;
      ThemeTextView tvAlphaLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAlphaLabel == null) {
        break missingId;
      }

      // Stores the nested bindings, not the raw include views. The cast requires a
      // ThemeLinearLayout root, or it throws ClassCastException.
      return new FragmentCustomBackgroundBinding((ThemeLinearLayout) rootView, btnRemove, btnSwitch,
          collapsingToolbarLayout, binding_layoutDark, binding_layoutLight, layoutPreviews,
          layoutTabs, sliderAlpha, toolbar, tvAlphaLabel);
    }
    // Builds a readable resource name from the failed int id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
