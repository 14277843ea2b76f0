/*
 * Binds the fragment_duty_assistant_legacy layout, exposing eight required child views as final
 * fields next to a ThemeLinearLayout root. Both inflate overloads end in bind. bind looks up every
 * child by ID and throws on the first one that is absent, so an instance exists only when the
 * whole set was found.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

/**
 * Instances come only from bind through the private constructor, and no field changes afterwards.
 */
public final class FragmentDutyAssistantLegacyBinding implements ViewBinding {
  /**
   * Exposed through getRoot. The cast in bind requires the layout's top view to be a
   * ThemeLinearLayout.
   */
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final ThemeButton btnNew;

  @NonNull
  public final ThemeButton btnPreview;

  @NonNull
  public final ThemeImageView ivMore;

  @NonNull
  public final LinearLayout layoutDutyInfo;

  @NonNull
  public final ThemeLinearLayout layoutToolbar;

  @NonNull
  public final ThemeToolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * After the stub is inflated it leaves the hierarchy, so this field keeps pointing at the
   * detached ViewStub object.
   */
  @NonNull
  public final ViewStub viewStubDisable;

  private FragmentDutyAssistantLegacyBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull ThemeButton btnNew, @NonNull ThemeButton btnPreview, @NonNull ThemeImageView ivMore,
      @NonNull LinearLayout layoutDutyInfo, @NonNull ThemeLinearLayout layoutToolbar,
      @NonNull ThemeToolbar toolbar, @NonNull ViewPager2 viewPager,
      @NonNull ViewStub viewStubDisable) {
    this.rootView = rootView;
    this.btnNew = btnNew;
    this.btnPreview = btnPreview;
    this.ivMore = ivMore;
    this.layoutDutyInfo = layoutDutyInfo;
    this.layoutToolbar = layoutToolbar;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
    this.viewStubDisable = viewStubDisable;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root detached, with no layout params taken from a parent.
   */
  @NonNull
  public static FragmentDutyAssistantLegacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDutyAssistantLegacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false in this call so that the inflated root comes back instead of the parent.
    // Adding the root to the parent happens next, and only when requested.
    View root = inflater.inflate(R.layout.fragment_duty_assistant_legacy, parent, false);
    // A non-null parent is needed whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order, from btn_new to view_stub_disable, and the first miss ends the
   * search.
   */
  @NonNull
  public static FragmentDutyAssistantLegacyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step sets id before searching, so after a break id holds the ID that came back null.
    // Example: a tree without iv_more leaves with id equal to R.id.iv_more, and layout_duty_info
    // through view_stub_disable are never searched.
    missingId: {
      id = R.id.btn_new;
      ThemeButton btnNew = ViewBindings.findChildViewById(rootView, id);
      if (btnNew == null) {
        break missingId;
      }

      id = R.id.btn_preview;
      ThemeButton btnPreview = ViewBindings.findChildViewById(rootView, id);
      if (btnPreview == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ThemeImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.layout_duty_info;
      LinearLayout layoutDutyInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutDutyInfo == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ThemeLinearLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.view_stub_disable;
      ViewStub viewStubDisable = ViewBindings.findChildViewById(rootView, id);
      if (viewStubDisable == null) {
        break missingId;
      }

      return new FragmentDutyAssistantLegacyBinding((ThemeLinearLayout) rootView, btnNew,
          btnPreview, ivMore, layoutDutyInfo, layoutToolbar, toolbar, viewPager, viewStubDisable);
    }
    // Converts the integer ID into its resource name so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
