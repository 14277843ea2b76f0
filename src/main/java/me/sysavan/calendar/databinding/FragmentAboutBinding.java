/*
 * Binds the fragment_about layout, whose root is a themed linear layout. It exposes five themed
 * text views whose ids start with btn, an icon image, a themed toolbar, and text views for the app
 * name, tvBeian and a slogan. The inflate overloads build the tree and route it through bind. Bind
 * checks all ten children by id before constructing the binding, so a returned instance is always
 * complete. The first child that is missing aborts with a NullPointerException carrying its
 * resource name.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  /**
   * Declared as a ThemeTextView despite the btn prefix; the same applies to the other four btn
   * fields.
   */
  @NonNull
  public final ThemeTextView btnAgreement;

  @NonNull
  public final ThemeTextView btnChangeLog;

  @NonNull
  public final ThemeTextView btnOpenSource;

  @NonNull
  public final ThemeTextView btnPrivacyPolicy;

  @NonNull
  public final ThemeTextView btnWebsite;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final ThemeToolbar toolbar;

  @NonNull
  public final ThemeTextView tvAppName;

  @NonNull
  public final ThemeTextView tvBeian;

  @NonNull
  public final ThemeTextView tvSlogan;

  /**
   * Private, so every instance comes from bind after its ten lookups succeeded.
   */
  private FragmentAboutBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull ThemeTextView btnAgreement, @NonNull ThemeTextView btnChangeLog,
      @NonNull ThemeTextView btnOpenSource, @NonNull ThemeTextView btnPrivacyPolicy,
      @NonNull ThemeTextView btnWebsite, @NonNull AppCompatImageView ivIcon,
      @NonNull ThemeToolbar toolbar, @NonNull ThemeTextView tvAppName, @NonNull ThemeTextView tvBeian,
      @NonNull ThemeTextView tvSlogan) {
    this.rootView = rootView;
    this.btnAgreement = btnAgreement;
    this.btnChangeLog = btnChangeLog;
    this.btnOpenSource = btnOpenSource;
    this.btnPrivacyPolicy = btnPrivacyPolicy;
    this.btnWebsite = btnWebsite;
    this.ivIcon = ivIcon;
    this.toolbar = toolbar;
    this.tvAppName = tvAppName;
    this.tvBeian = tvBeian;
    this.tvSlogan = tvSlogan;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the root free for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call so that root is always the layout's top view;
    // bind depends on that. attachToParent true requires a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The search order is btn_agreement, btn_change_log, btn_open_source, btn_privacy_policy,
    // btn_website, iv_icon, toolbar, tv_app_name, tv_beian, tv_slogan. Because id is assigned
    // before each search, a break leaves it on the first missing view. For example, a missing
    // toolbar stops the search before tv_app_name.
    missingId: {
      id = R.id.btn_agreement;
      ThemeTextView btnAgreement = ViewBindings.findChildViewById(rootView, id);
      if (btnAgreement == null) {
        break missingId;
      }

      id = R.id.btn_change_log;
      ThemeTextView btnChangeLog = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeLog == null) {
        break missingId;
      }

      id = R.id.btn_open_source;
      ThemeTextView btnOpenSource = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenSource == null) {
        break missingId;
      }

      id = R.id.btn_privacy_policy;
      ThemeTextView btnPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.btn_website;
      ThemeTextView btnWebsite = ViewBindings.findChildViewById(rootView, id);
      if (btnWebsite == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      ThemeTextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_beian;
      ThemeTextView tvBeian = ViewBindings.findChildViewById(rootView, id);
      if (tvBeian == null) {
        break missingId;
      }

      id = R.id.tv_slogan;
      ThemeTextView tvSlogan = ViewBindings.findChildViewById(rootView, id);
      if (tvSlogan == null) {
        break missingId;
      }

      // The root must be a ThemeLinearLayout; any other type throws ClassCastException even when
      // all ten children exist.
      return new FragmentAboutBinding((ThemeLinearLayout) rootView, btnAgreement, btnChangeLog,
          btnOpenSource, btnPrivacyPolicy, btnWebsite, ivIcon, toolbar, tvAppName, tvBeian,
          tvSlogan);
    }
    // The id from the failed step becomes a resource name for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
