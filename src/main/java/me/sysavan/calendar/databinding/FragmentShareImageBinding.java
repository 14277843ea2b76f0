/*
 * Gives typed, non-null access to the views of the fragment_share_image layout. Both inflate
 * overloads build the view tree and hand it to bind, and callers with an existing tree can call
 * bind directly. bind looks up eight required children by resource ID in a fixed order and calls
 * the private constructor only after all of them are found. The first missing child stops the
 * search and raises a NullPointerException naming that ID, so a half-filled binding is never
 * returned.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeConstraintLayout;
import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

public final class FragmentShareImageBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to ThemeLinearLayout
   * so callers need no cast.
   */
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final ThemeButton btnSave;

  @NonNull
  public final ThemeButton btnShare;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ThemeConstraintLayout layoutImage;

  @NonNull
  public final ThemeToolbar toolbar;

  @NonNull
  public final ThemeTextView tvAppname;

  @NonNull
  public final ThemeTextView tvYearMonth;

  private FragmentShareImageBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull ThemeButton btnSave, @NonNull ThemeButton btnShare,
      @NonNull AppCompatImageView ivIcon, @NonNull ImageView ivImage,
      @NonNull ThemeConstraintLayout layoutImage, @NonNull ThemeToolbar toolbar,
      @NonNull ThemeTextView tvAppname, @NonNull ThemeTextView tvYearMonth) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.btnShare = btnShare;
    this.ivIcon = ivIcon;
    this.ivImage = ivImage;
    this.layoutImage = layoutImage;
    this.toolbar = toolbar;
    this.tvAppname = tvAppname;
    this.tvYearMonth = tvYearMonth;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout parameters declared on the root element in XML are not resolved
    // against any container; use the three-argument form when they matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so it can build matching layout parameters.
    // Attaching is done by addView below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_share_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareImageBinding bind(@NonNull View rootView) {
    // id always holds the ID being checked. A failed check breaks out of the labelled block past
    // the return, and id then names the missing view.
    int id;
    missingId: {
      id = R.id.btnSave;
      ThemeButton btnSave = ViewBindings.findChildViewById(rootView, R.id.btnSave);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnShare;
      ThemeButton btnShare = ViewBindings.findChildViewById(rootView, R.id.btnShare);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, R.id.iv_icon);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, R.id.iv_image);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.layoutImage;
      ThemeConstraintLayout layoutImage = ViewBindings.findChildViewById(rootView, R.id.layoutImage);
      if (layoutImage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_appname;
      ThemeTextView tvAppname = ViewBindings.findChildViewById(rootView, R.id.tv_appname);
      if (tvAppname == null) {
        break missingId;
      }

      id = R.id.tv_year_month;
      ThemeTextView tvYearMonth = ViewBindings.findChildViewById(rootView, R.id.tv_year_month);
      if (tvYearMonth == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ThemeLinearLayout; binding a view of any other
      // type throws ClassCastException.
      return new FragmentShareImageBinding((ThemeLinearLayout) rootView, btnSave, btnShare, ivIcon,
          ivImage, layoutImage, toolbar, tvAppname, tvYearMonth);
    }
    // getResourceName turns the numeric ID into its readable package:type/entry form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
