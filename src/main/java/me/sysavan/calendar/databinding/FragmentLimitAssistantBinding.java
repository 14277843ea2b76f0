/*
 * Turns the fragment_limit_assistant layout into one object holding its two buttons, checked text
 * view, four linear-layout sections, toolbar and four text views. Both inflate overloads end in
 * bind. bind resolves the twelve ids one after another and either builds the object or throws a
 * NullPointerException naming the first id it could not find. Because the constructor is private
 * and only bind calls it, every public field is non-null once an instance exists.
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
import me.sysavan.base.view.theme.ThemeCheckedTextView;
import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

public final class FragmentLimitAssistantBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final ThemeButton btnError;

  @NonNull
  public final ThemeButton btnRequest;

  /**
   * Despite its btn prefix, this is a ThemeCheckedTextView, because the field type follows the
   * layout element, not the name.
   */
  @NonNull
  public final ThemeCheckedTextView btnShowCalendar;

  @NonNull
  public final ThemeLinearLayout layoutCity;

  @NonNull
  public final ThemeLinearLayout layoutLicense;

  @NonNull
  public final ThemeLinearLayout layoutRuleItems;

  @NonNull
  public final ThemeLinearLayout layoutToolbar;

  @NonNull
  public final ThemeToolbar toolbar;

  @NonNull
  public final ThemeTextView tvCity;

  @NonNull
  public final ThemeTextView tvLicense;

  @NonNull
  public final ThemeTextView tvRule;

  @NonNull
  public final ThemeTextView tvRuleTitle;

  /**
   * Arguments arrive already null-checked by bind, and the order must match the order in which
   * bind passes them.
   */
  private FragmentLimitAssistantBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull ThemeButton btnError, @NonNull ThemeButton btnRequest,
      @NonNull ThemeCheckedTextView btnShowCalendar, @NonNull ThemeLinearLayout layoutCity,
      @NonNull ThemeLinearLayout layoutLicense, @NonNull ThemeLinearLayout layoutRuleItems,
      @NonNull ThemeLinearLayout layoutToolbar, @NonNull ThemeToolbar toolbar,
      @NonNull ThemeTextView tvCity, @NonNull ThemeTextView tvLicense, @NonNull ThemeTextView tvRule,
      @NonNull ThemeTextView tvRuleTitle) {
    this.rootView = rootView;
    this.btnError = btnError;
    this.btnRequest = btnRequest;
    this.btnShowCalendar = btnShowCalendar;
    this.layoutCity = layoutCity;
    this.layoutLicense = layoutLicense;
    this.layoutRuleItems = layoutRuleItems;
    this.layoutToolbar = layoutToolbar;
    this.toolbar = toolbar;
    this.tvCity = tvCity;
    this.tvLicense = tvLicense;
    this.tvRule = tvRule;
    this.tvRuleTitle = tvRuleTitle;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLimitAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLimitAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment off keeps root as the layout's own root for bind, then addView
    // attaches it if asked. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_limit_assistant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLimitAssistantBinding bind(@NonNull View rootView) {
    int id;
    // The id of each view is stored before its search, so after a break, id is the first view
    // found missing. Lookups run btnError, btnRequest, btnShowCalendar, layoutCity, layoutLicense,
    // layoutRuleItems, layoutToolbar, toolbar, tvCity, tvLicense, tvRule, tvRuleTitle.
    missingId: {
      id = R.id.btnError;
      ThemeButton btnError = ViewBindings.findChildViewById(rootView, id);
      if (btnError == null) {
        break missingId;
      }

      id = R.id.btnRequest;
      ThemeButton btnRequest = ViewBindings.findChildViewById(rootView, id);
      if (btnRequest == null) {
        break missingId;
      }

      id = R.id.btnShowCalendar;
      ThemeCheckedTextView btnShowCalendar = ViewBindings.findChildViewById(rootView, id);
      if (btnShowCalendar == null) {
        break missingId;
      }

      id = R.id.layoutCity;
      ThemeLinearLayout layoutCity = ViewBindings.findChildViewById(rootView, id);
      if (layoutCity == null) {
        break missingId;
      }

      id = R.id.layoutLicense;
      ThemeLinearLayout layoutLicense = ViewBindings.findChildViewById(rootView, id);
      if (layoutLicense == null) {
        break missingId;
      }

      id = R.id.layoutRuleItems;
      ThemeLinearLayout layoutRuleItems = ViewBindings.findChildViewById(rootView, id);
      if (layoutRuleItems == null) {
        break missingId;
      }

      id = R.id.layoutToolbar;
      ThemeLinearLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      // toolbar is looked up separately from layoutToolbar, so both must exist in the layout.
      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvCity;
      ThemeTextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tvLicense;
      ThemeTextView tvLicense = ViewBindings.findChildViewById(rootView, id);
      if (tvLicense == null) {
        break missingId;
      }

      id = R.id.tvRule;
      ThemeTextView tvRule = ViewBindings.findChildViewById(rootView, id);
      if (tvRule == null) {
        break missingId;
      }

      id = R.id.tvRuleTitle;
      ThemeTextView tvRuleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRuleTitle == null) {
        break missingId;
      }

      // Casting requires the layout root to be a ThemeLinearLayout.
      return new FragmentLimitAssistantBinding((ThemeLinearLayout) rootView, btnError, btnRequest,
          btnShowCalendar, layoutCity, layoutLicense, layoutRuleItems, layoutToolbar, toolbar,
          tvCity, tvLicense, tvRule, tvRuleTitle);
    }
    // If both layoutCity and tvRule are absent, the message ends in id/layoutCity, since
    // layoutCity is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
