/*
 * Binds the anniversary details layout, rooted at a ThemeConstraintLayout, to one final field for
 * each of its 20 required child views, among them text views, image views, a chip group, a scroll
 * view and a RecyclerView. Both inflate overloads create the view tree and pass it to bind, which
 * resolves the IDs in alphabetical order and either returns a complete binding or throws, naming
 * the first ID it could not find. The binding only holds references; it sets no text or listeners
 * itself.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;

import me.sysavan.base.view.theme.ThemeConstraintLayout;
import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.base.view.theme.ThemeSpaceView;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

public final class FragmentAnniversaryDetailsBinding implements ViewBinding {
  /**
   * Typed as ThemeConstraintLayout, so getRoot returns that type and bind's cast requires the
   * layout root to be one.
   */
  @NonNull
  private final ThemeConstraintLayout rootView;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final ThemeSpaceView divCountdown;

  @NonNull
  public final ThemeSpaceView divNote;

  /**
   * Unlike the other image fields this one is a plain AppCompatImageView, so the view with this ID
   * must be at least that class, not a ThemeImageView specifically.
   */
  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final ThemeImageView ivLocation;

  @NonNull
  public final ThemeImageView ivNote;

  @NonNull
  public final ThemeImageView ivPerson;

  @NonNull
  public final ScrollView layoutItems;

  @NonNull
  public final FrameLayout layoutToolbar;

  @NonNull
  public final RecyclerView listMilestone;

  @NonNull
  public final ThemeToolbar toolbar;

  @NonNull
  public final ThemeTextView tvCountdown;

  @NonNull
  public final ThemeTextView tvCountdownPrefix;

  @NonNull
  public final ThemeTextView tvCountdownSuffix;

  @NonNull
  public final ThemeTextView tvDate;

  @NonNull
  public final ThemeTextView tvLocation;

  @NonNull
  public final ThemeTextView tvMilestoneTip;

  @NonNull
  public final ThemeTextView tvName;

  @NonNull
  public final ThemeTextView tvNote;

  @NonNull
  public final ThemeTextView tvPerson;

  /**
   * Only bind calls this, with every view already checked for null. Nine parameters are
   * ThemeTextView, three ThemeImageView and two ThemeSpaceView, so a reordered argument would
   * compile and bind the wrong view to a field.
   */
  private FragmentAnniversaryDetailsBinding(@NonNull ThemeConstraintLayout rootView,
      @NonNull ChipGroup chipGroup, @NonNull ThemeSpaceView divCountdown,
      @NonNull ThemeSpaceView divNote, @NonNull AppCompatImageView ivBackground,
      @NonNull ThemeImageView ivLocation, @NonNull ThemeImageView ivNote,
      @NonNull ThemeImageView ivPerson, @NonNull ScrollView layoutItems,
      @NonNull FrameLayout layoutToolbar, @NonNull RecyclerView listMilestone,
      @NonNull ThemeToolbar toolbar, @NonNull ThemeTextView tvCountdown,
      @NonNull ThemeTextView tvCountdownPrefix, @NonNull ThemeTextView tvCountdownSuffix,
      @NonNull ThemeTextView tvDate, @NonNull ThemeTextView tvLocation,
      @NonNull ThemeTextView tvMilestoneTip, @NonNull ThemeTextView tvName,
      @NonNull ThemeTextView tvNote, @NonNull ThemeTextView tvPerson) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
    this.divCountdown = divCountdown;
    this.divNote = divNote;
    this.ivBackground = ivBackground;
    this.ivLocation = ivLocation;
    this.ivNote = ivNote;
    this.ivPerson = ivPerson;
    this.layoutItems = layoutItems;
    this.layoutToolbar = layoutToolbar;
    this.listMilestone = listMilestone;
    this.toolbar = toolbar;
    this.tvCountdown = tvCountdown;
    this.tvCountdownPrefix = tvCountdownPrefix;
    this.tvCountdownSuffix = tvCountdownSuffix;
    this.tvDate = tvDate;
    this.tvLocation = tvLocation;
    this.tvMilestoneTip = tvMilestoneTip;
    this.tvName = tvName;
    this.tvNote = tvNote;
    this.tvPerson = tvPerson;
  }

  /**
   * Narrows the ViewBinding return type from View, letting callers use constraint-layout features
   * of the root without casting.
   */
  @Override
  @NonNull
  public ThemeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnniversaryDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params from a container and no attachment; the caller adds the
    // root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnniversaryDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching is left to addView below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_anniversary_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnniversaryDetailsBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so when a lookup fails the block exits with the missing
    // view's ID still in place for the message.
    int id;
    // Any null result breaks out of this labelled block and skips the return; e.g. if div_note and
    // tv_name were both missing, the earlier div_note is the one reported.
    missingId: {
      id = R.id.chip_group;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.div_countdown;
      ThemeSpaceView divCountdown = ViewBindings.findChildViewById(rootView, id);
      if (divCountdown == null) {
        break missingId;
      }

      id = R.id.div_note;
      ThemeSpaceView divNote = ViewBindings.findChildViewById(rootView, id);
      if (divNote == null) {
        break missingId;
      }

      id = R.id.iv_background;
      // The declared type is applied as an unchecked cast, so a view with this ID of an unrelated
      // class throws ClassCastException here rather than taking the missing path.
      AppCompatImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_location;
      ThemeImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.iv_note;
      ThemeImageView ivNote = ViewBindings.findChildViewById(rootView, id);
      if (ivNote == null) {
        break missingId;
      }

      id = R.id.iv_person;
      ThemeImageView ivPerson = ViewBindings.findChildViewById(rootView, id);
      if (ivPerson == null) {
        break missingId;
      }

      id = R.id.layout_items;
      ScrollView layoutItems = ViewBindings.findChildViewById(rootView, id);
      if (layoutItems == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      FrameLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.list_milestone;
      RecyclerView listMilestone = ViewBindings.findChildViewById(rootView, id);
      if (listMilestone == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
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

      id = R.id.tv_date;
      ThemeTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_location;
      ThemeTextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_milestone_tip;
      ThemeTextView tvMilestoneTip = ViewBindings.findChildViewById(rootView, id);
      if (tvMilestoneTip == null) {
        break missingId;
      }

      id = R.id.tv_name;
      ThemeTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_note;
      ThemeTextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      id = R.id.tv_person;
      ThemeTextView tvPerson = ViewBindings.findChildViewById(rootView, id);
      if (tvPerson == null) {
        break missingId;
      }

      // Reached only when all 20 lookups succeeded; the cast throws ClassCastException if the
      // layout root is not a ThemeConstraintLayout.
      return new FragmentAnniversaryDetailsBinding((ThemeConstraintLayout) rootView, chipGroup,
          divCountdown, divNote, ivBackground, ivLocation, ivNote, ivPerson, layoutItems,
          layoutToolbar, listMilestone, toolbar, tvCountdown, tvCountdownPrefix, tvCountdownSuffix,
          tvDate, tvLocation, tvMilestoneTip, tvName, tvNote, tvPerson);
    }
    // Converts the numeric ID to its package:id/name resource name so the error identifies the
    // view by name.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException because the binding cannot honour the non-null contract
    // of its fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
