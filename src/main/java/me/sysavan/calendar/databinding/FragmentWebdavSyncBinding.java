/*
 * Holds typed references to the views of the fragment_webdav_sync layout, so callers read fields
 * instead of repeating id lookups. Both inflate methods end in bind, which looks up thirteen child
 * views by id and passes them to the private constructor. Since only bind calls that constructor,
 * every instance holds all thirteen views non-null and a ThemeRelativeLayout root. A layout
 * missing any of those ids makes bind throw, naming the first id it could not find.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeAutoCompleteTextView;
import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeCollapsingToolbarLayout;
import me.sysavan.base.view.theme.ThemeEditText;
import me.sysavan.base.view.theme.ThemeRelativeLayout;
import me.sysavan.base.view.theme.ThemeTextInputLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;
import me.sysavan.calendar.view.AutoThemeCardView;

public final class FragmentWebdavSyncBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts whatever root it receives to this type, so a root of
   * another class fails with ClassCastException, and only after all thirteen child lookups have
   * passed.
   */
  @NonNull
  private final ThemeRelativeLayout rootView;

  @NonNull
  public final ThemeButton btnLogin;

  @NonNull
  public final ThemeButton btnLogout;

  @NonNull
  public final AutoThemeCardView cardAccount;

  @NonNull
  public final ThemeCollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final ThemeEditText etAccount;

  @NonNull
  public final ThemeEditText etPassword;

  @NonNull
  public final ThemeAutoCompleteTextView etServer;

  @NonNull
  public final ThemeTextInputLayout layoutAccount;

  @NonNull
  public final ThemeTextInputLayout layoutPassword;

  @NonNull
  public final ThemeTextInputLayout layoutServer;

  @NonNull
  public final ThemeToolbar toolbar;

  @NonNull
  public final ThemeTextView tvError;

  @NonNull
  public final ThemeTextView tvTip;

  /**
   * Private, so bind is the only way to get an instance; the references are stored exactly as
   * given.
   */
  private FragmentWebdavSyncBinding(@NonNull ThemeRelativeLayout rootView,
      @NonNull ThemeButton btnLogin, @NonNull ThemeButton btnLogout,
      @NonNull AutoThemeCardView cardAccount,
      @NonNull ThemeCollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull ThemeEditText etAccount, @NonNull ThemeEditText etPassword,
      @NonNull ThemeAutoCompleteTextView etServer, @NonNull ThemeTextInputLayout layoutAccount,
      @NonNull ThemeTextInputLayout layoutPassword, @NonNull ThemeTextInputLayout layoutServer,
      @NonNull ThemeToolbar toolbar, @NonNull ThemeTextView tvError, @NonNull ThemeTextView tvTip) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnLogout = btnLogout;
    this.cardAccount = cardAccount;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.etAccount = etAccount;
    this.etPassword = etPassword;
    this.etServer = etServer;
    this.layoutAccount = layoutAccount;
    this.layoutPassword = layoutPassword;
    this.layoutServer = layoutServer;
    this.toolbar = toolbar;
    this.tvError = tvError;
    this.tvTip = tvTip;
  }

  /**
   * Narrows the ViewBinding return type, so callers get a ThemeRelativeLayout without casting;
   * every call returns the same object.
   */
  @Override
  @NonNull
  public ThemeRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The layout_ attributes of the layout's top element therefore get no
   * parent to build layout params from.
   */
  @NonNull
  public static FragmentWebdavSyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebdavSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching. The parent then serves only to build the root's layout
    // params, and bind receives the layout's own top view rather than the parent that an attaching
    // inflate would return.
    View root = inflater.inflate(R.layout.fragment_webdav_sync, parent, false);
    // A true flag needs a non-null parent, because the view is added through parent.addView. The
    // one-argument overload always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebdavSyncBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the constructor call, leaving
    // id set to the id just tried. Reaching the return means all thirteen views were found.
    missingId: {
      // Ids are checked in alphabetical order of their names, and that order decides what gets
      // reported. For example, if btnLogin is found but btnLogout is not, id equals R.id.btnLogout
      // at the break.
      id = R.id.btnLogin;
      ThemeButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      ThemeButton btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.card_account;
      AutoThemeCardView cardAccount = ViewBindings.findChildViewById(rootView, id);
      if (cardAccount == null) {
        break missingId;
      }

      id = R.id.collapsingToolbarLayout;
      ThemeCollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.etAccount;
      ThemeEditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.etPassword;
      ThemeEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etServer;
      ThemeAutoCompleteTextView etServer = ViewBindings.findChildViewById(rootView, id);
      if (etServer == null) {
        break missingId;
      }

      id = R.id.layoutAccount;
      ThemeTextInputLayout layoutAccount = ViewBindings.findChildViewById(rootView, id);
      if (layoutAccount == null) {
        break missingId;
      }

      id = R.id.layoutPassword;
      ThemeTextInputLayout layoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutPassword == null) {
        break missingId;
      }

      id = R.id.layoutServer;
      ThemeTextInputLayout layoutServer = ViewBindings.findChildViewById(rootView, id);
      if (layoutServer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvError;
      ThemeTextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvTip;
      ThemeTextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      return new FragmentWebdavSyncBinding((ThemeRelativeLayout) rootView, btnLogin, btnLogout,
          cardAccount, collapsingToolbarLayout, etAccount, etPassword, etServer, layoutAccount,
          layoutPassword, layoutServer, toolbar, tvError, tvTip);
    }
    // Turns the numeric id back into its package:type/entry name, so a missing btnLogout gives a
    // message ending in id/btnLogout.
    String missingId = rootView.getResources().getResourceName(id);
    // An absent view fails here rather than producing a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
