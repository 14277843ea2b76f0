/*
 * Collects the eighteen required child views of the fragment_share_anniversary layout behind
 * typed, non-null fields, under a ThemeRelativeLayout root. The fields mix themed widgets,
 * AppCompatImageView instances and plain framework layouts, and each declared type is what the
 * view found under that ID must be. inflate creates the tree and passes it to bind, and bind can
 * also wrap a root built elsewhere. bind looks up the children in a fixed order and either passes
 * all of them to the private constructor or throws with the name of the first one missing, so no
 * holder exists with any field unset.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeRelativeLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

/**
 * All fields are final and assigned once, so a holder stays tied to the root it was built from;
 * showing another inflated tree needs a new holder from bind.
 */
public final class FragmentShareAnniversaryBinding implements ViewBinding {
  @NonNull
  private final ThemeRelativeLayout rootView;

  @NonNull
  public final ThemeButton btnSave;

  @NonNull
  public final ThemeButton btnShare;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivLineLeft;

  @NonNull
  public final AppCompatImageView ivLineRight;

  /**
   * These containers are declared as plain FrameLayout, RelativeLayout and LinearLayout, so any
   * view under their IDs that is one of those classes or a subclass passes the assignment in bind,
   * and anything else throws ClassCastException.
   */
  @NonNull
  public final FrameLayout layoutBackground;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final FrameLayout layoutCountdown;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final ThemeToolbar toolbar;

  @NonNull
  public final ThemeTextView tvAppname;

  @NonNull
  public final ThemeTextView tvCountdown;

  @NonNull
  public final ThemeTextView tvCountdownPrefix;

  @NonNull
  public final ThemeTextView tvCountdownSuffix;

  @NonNull
  public final ThemeTextView tvDesc;

  @NonNull
  public final ThemeTextView tvStartDate;

  @NonNull
  public final ThemeTextView tvStartDatePrefix;

  @NonNull
  public final ThemeTextView tvTitle;

  /**
   * Fields are filled by position, so the argument order here must match the call in bind. Two
   * arguments of the same type swapped in one place only, such as ivLineLeft and ivLineRight (both
   * AppCompatImageView), would still compile but bind each field to the other view.
   */
  private FragmentShareAnniversaryBinding(@NonNull ThemeRelativeLayout rootView,
      @NonNull ThemeButton btnSave, @NonNull ThemeButton btnShare,
      @NonNull AppCompatImageView ivIcon, @NonNull AppCompatImageView ivLineLeft,
      @NonNull AppCompatImageView ivLineRight, @NonNull FrameLayout layoutBackground,
      @NonNull RelativeLayout layoutContent, @NonNull FrameLayout layoutCountdown,
      @NonNull LinearLayout layoutTitle, @NonNull ThemeToolbar toolbar,
      @NonNull ThemeTextView tvAppname, @NonNull ThemeTextView tvCountdown,
      @NonNull ThemeTextView tvCountdownPrefix, @NonNull ThemeTextView tvCountdownSuffix,
      @NonNull ThemeTextView tvDesc, @NonNull ThemeTextView tvStartDate,
      @NonNull ThemeTextView tvStartDatePrefix, @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.btnShare = btnShare;
    this.ivIcon = ivIcon;
    this.ivLineLeft = ivLineLeft;
    this.ivLineRight = ivLineRight;
    this.layoutBackground = layoutBackground;
    this.layoutContent = layoutContent;
    this.layoutCountdown = layoutCountdown;
    this.layoutTitle = layoutTitle;
    this.toolbar = toolbar;
    this.tvAppname = tvAppname;
    this.tvCountdown = tvCountdown;
    this.tvCountdownPrefix = tvCountdownPrefix;
    this.tvCountdownSuffix = tvCountdownSuffix;
    this.tvDesc = tvDesc;
    this.tvStartDate = tvStartDate;
    this.tvStartDatePrefix = tvStartDatePrefix;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ThemeRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareAnniversaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareAnniversaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent sets the root's layout parameters for that container without
    // attaching it. attachToParent true attaches it through addView below, so parent must not be
    // null in that case.
    View root = inflater.inflate(R.layout.fragment_share_anniversary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareAnniversaryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The eighteen lookups run from btn_save through tv_title, in the same order as the
    // constructor parameters. Each success moves id on to the next ID. The first failure breaks
    // out, so with both tv_desc and tv_title missing only tv_desc is reported, and all eighteen
    // checks run only when every view is present.
    missingId: {
      id = R.id.btn_save;
      // A view under btn_save that is not a ThemeButton throws ClassCastException on this
      // assignment rather than being reported as missing.
      ThemeButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ThemeButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_line_left;
      AppCompatImageView ivLineLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLineLeft == null) {
        break missingId;
      }

      id = R.id.iv_line_right;
      AppCompatImageView ivLineRight = ViewBindings.findChildViewById(rootView, id);
      if (ivLineRight == null) {
        break missingId;
      }

      id = R.id.layout_background;
      FrameLayout layoutBackground = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackground == null) {
        break missingId;
      }

      id = R.id.layout_content;
      RelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_countdown;
      FrameLayout layoutCountdown = ViewBindings.findChildViewById(rootView, id);
      if (layoutCountdown == null) {
        break missingId;
      }

      id = R.id.layout_title;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_appname;
      ThemeTextView tvAppname = ViewBindings.findChildViewById(rootView, id);
      if (tvAppname == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      ThemeTextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tv_countdown_prefix;
      ThemeTextView tvCountdownPrefix = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdownPrefix == null) {
        break missingId;
      }

      id = R.id.tv_countdown_suffix;
      ThemeTextView tvCountdownSuffix = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdownSuffix == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      ThemeTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_start_date;
      ThemeTextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      id = R.id.tv_start_date_prefix;
      ThemeTextView tvStartDatePrefix = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDatePrefix == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView must be a ThemeRelativeLayout for this cast to succeed. Any other root throws
      // ClassCastException even after all eighteen children were found.
      return new FragmentShareAnniversaryBinding((ThemeRelativeLayout) rootView, btnSave, btnShare,
          ivIcon, ivLineLeft, ivLineRight, layoutBackground, layoutContent, layoutCountdown,
          layoutTitle, toolbar, tvAppname, tvCountdown, tvCountdownPrefix, tvCountdownSuffix,
          tvDesc, tvStartDate, tvStartDatePrefix, tvTitle);
    }
    // id still holds the ID whose lookup failed, and getResourceName turns it into the full
    // resource name placed in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
