/*
 * Holds typed references to the views of the fragment_edit_anniversary layout, so callers reach
 * them through fields instead of repeated id lookups. Either inflate overload creates the layout
 * and hands its root to bind. bind looks up each required child by id in a fixed order, stops at
 * the first one that is absent, and otherwise passes all of them to the private constructor. The
 * root is cast to ScrollView and kept for getRoot. Every field is final and set only in the
 * constructor, so a binding always reflects the one view tree it was built from and holds no other
 * state.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;

import me.sysavan.base.view.theme.ThemeEditText;
import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeSpaceView;
import me.sysavan.base.view.theme.ThemeSwitch;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

/**
 * Implementing ViewBinding lets code that only knows that interface obtain the root through
 * getRoot; the narrower ScrollView return type is allowed by covariant overriding.
 */
public final class FragmentEditAnniversaryBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the view it receives to ScrollView before storing it here,
   * so a root of any other type fails at that cast with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * As with every public view field in this class, the value comes from a lookup in bind that has
   * already been checked for null, so the field is non-null for the life of the binding.
   */
  @NonNull
  public final ChipGroup chipPersonGroup;

  @NonNull
  public final ThemeSpaceView divDate;

  @NonNull
  public final ThemeSpaceView divGroup;

  @NonNull
  public final ThemeSpaceView divLocation;

  @NonNull
  public final ThemeSpaceView divLunar;

  @NonNull
  public final ThemeSpaceView divPerson;

  @NonNull
  public final ThemeSpaceView divRemark;

  @NonNull
  public final ThemeSpaceView divRepeat;

  @NonNull
  public final ThemeSpaceView divTitle;

  @NonNull
  public final ThemeEditText etPerson;

  @NonNull
  public final ThemeEditText etRemark;

  @NonNull
  public final ThemeEditText etTitle;

  @NonNull
  public final ThemeImageView ivColor;

  /**
   * Unlike the other image fields, this one is typed AppCompatImageView. Because bind assigns the
   * lookup result to a local of this type, the view with id iv_color_value must be an
   * AppCompatImageView, or that assignment throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView ivColorValue;

  @NonNull
  public final ThemeImageView ivDesc;

  @NonNull
  public final ThemeImageView ivGroup;

  @NonNull
  public final ThemeImageView ivLocation;

  @NonNull
  public final ThemeImageView ivNotification;

  @NonNull
  public final ThemeImageView ivPerson;

  @NonNull
  public final ThemeImageView ivRepeat;

  @NonNull
  public final ThemeImageView ivTime;

  @NonNull
  public final ThemeLinearLayout layoutDate;

  @NonNull
  public final ThemeLinearLayout layoutEventColor;

  @NonNull
  public final ThemeLinearLayout layoutGroup;

  @NonNull
  public final ThemeLinearLayout layoutLocation;

  @NonNull
  public final ThemeLinearLayout layoutNotification;

  /**
   * Typed as plain LinearLayout while the other layout fields are ThemeLinearLayout, so the view
   * with id layout_repeat only has to be some LinearLayout for bind to succeed.
   */
  @NonNull
  public final LinearLayout layoutRepeat;

  @NonNull
  public final ThemeSwitch switchAlarm;

  @NonNull
  public final ThemeSwitch switchLunar;

  @NonNull
  public final ThemeSwitch switchRepeat;

  @NonNull
  public final ThemeSwitch switchYear;

  @NonNull
  public final ThemeTextView tvAlarm;

  @NonNull
  public final ThemeTextView tvColor;

  @NonNull
  public final ThemeTextView tvDate;

  @NonNull
  public final ThemeTextView tvDateValue;

  @NonNull
  public final ThemeTextView tvGroup;

  @NonNull
  public final ThemeTextView tvGroupValue;

  @NonNull
  public final ThemeTextView tvLocation;

  @NonNull
  public final ThemeTextView tvLunar;

  @NonNull
  public final ThemeTextView tvNotification;

  @NonNull
  public final ThemeTextView tvNotificationValue;

  @NonNull
  public final ThemeTextView tvRepeat;

  @NonNull
  public final ThemeTextView tvYear;

  /**
   * Private, so instances come only from bind. It stores the references without checking them and
   * relies on bind having already rejected every null.
   */
  private FragmentEditAnniversaryBinding(@NonNull ScrollView rootView,
      @NonNull ChipGroup chipPersonGroup, @NonNull ThemeSpaceView divDate,
      @NonNull ThemeSpaceView divGroup, @NonNull ThemeSpaceView divLocation,
      @NonNull ThemeSpaceView divLunar, @NonNull ThemeSpaceView divPerson,
      @NonNull ThemeSpaceView divRemark, @NonNull ThemeSpaceView divRepeat,
      @NonNull ThemeSpaceView divTitle, @NonNull ThemeEditText etPerson,
      @NonNull ThemeEditText etRemark, @NonNull ThemeEditText etTitle,
      @NonNull ThemeImageView ivColor, @NonNull AppCompatImageView ivColorValue,
      @NonNull ThemeImageView ivDesc, @NonNull ThemeImageView ivGroup,
      @NonNull ThemeImageView ivLocation, @NonNull ThemeImageView ivNotification,
      @NonNull ThemeImageView ivPerson, @NonNull ThemeImageView ivRepeat,
      @NonNull ThemeImageView ivTime, @NonNull ThemeLinearLayout layoutDate,
      @NonNull ThemeLinearLayout layoutEventColor, @NonNull ThemeLinearLayout layoutGroup,
      @NonNull ThemeLinearLayout layoutLocation, @NonNull ThemeLinearLayout layoutNotification,
      @NonNull LinearLayout layoutRepeat, @NonNull ThemeSwitch switchAlarm,
      @NonNull ThemeSwitch switchLunar, @NonNull ThemeSwitch switchRepeat,
      @NonNull ThemeSwitch switchYear, @NonNull ThemeTextView tvAlarm,
      @NonNull ThemeTextView tvColor, @NonNull ThemeTextView tvDate,
      @NonNull ThemeTextView tvDateValue, @NonNull ThemeTextView tvGroup,
      @NonNull ThemeTextView tvGroupValue, @NonNull ThemeTextView tvLocation,
      @NonNull ThemeTextView tvLunar, @NonNull ThemeTextView tvNotification,
      @NonNull ThemeTextView tvNotificationValue, @NonNull ThemeTextView tvRepeat,
      @NonNull ThemeTextView tvYear) {
    this.rootView = rootView;
    this.chipPersonGroup = chipPersonGroup;
    this.divDate = divDate;
    this.divGroup = divGroup;
    this.divLocation = divLocation;
    this.divLunar = divLunar;
    this.divPerson = divPerson;
    this.divRemark = divRemark;
    this.divRepeat = divRepeat;
    this.divTitle = divTitle;
    this.etPerson = etPerson;
    this.etRemark = etRemark;
    this.etTitle = etTitle;
    this.ivColor = ivColor;
    this.ivColorValue = ivColorValue;
    this.ivDesc = ivDesc;
    this.ivGroup = ivGroup;
    this.ivLocation = ivLocation;
    this.ivNotification = ivNotification;
    this.ivPerson = ivPerson;
    this.ivRepeat = ivRepeat;
    this.ivTime = ivTime;
    this.layoutDate = layoutDate;
    this.layoutEventColor = layoutEventColor;
    this.layoutGroup = layoutGroup;
    this.layoutLocation = layoutLocation;
    this.layoutNotification = layoutNotification;
    this.layoutRepeat = layoutRepeat;
    this.switchAlarm = switchAlarm;
    this.switchLunar = switchLunar;
    this.switchRepeat = switchRepeat;
    this.switchYear = switchYear;
    this.tvAlarm = tvAlarm;
    this.tvColor = tvColor;
    this.tvDate = tvDate;
    this.tvDateValue = tvDateValue;
    this.tvGroup = tvGroup;
    this.tvGroupValue = tvGroupValue;
    this.tvLocation = tvLocation;
    this.tvLunar = tvLunar;
    this.tvNotification = tvNotification;
    this.tvNotificationValue = tvNotificationValue;
    this.tvRepeat = tvRepeat;
    this.tvYear = tvYear;
  }

  /**
   * Returns the root stored at construction, which is the same object bind received, without doing
   * another lookup.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument inflate with no parent and no attaching. The layout is
   * therefore inflated without layout parameters from a parent, and the caller must add the
   * returned root to a hierarchy itself.
   */
  @NonNull
  public static FragmentEditAnniversaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditAnniversaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, even when attachToParent is true, so parent is
    // used only to build layout parameters for the root. Attaching is done separately below, which
    // lets bind run on the inflated root itself rather than on the parent that inflate would
    // otherwise return.
    View root = inflater.inflate(R.layout.fragment_edit_anniversary, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view still throws even though the root has already
    // been added to parent.
    return bind(root);
  }

  /**
   * Builds a binding from an existing view tree, for instance one inflated elsewhere. rootView
   * must be the ScrollView at the top of fragment_edit_anniversary and must contain every view
   * below, or an exception is thrown instead of a partial binding being returned.
   */
  @NonNull
  public static FragmentEditAnniversaryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block gives a single exit for every failed lookup. Each null check breaks out of
    // it, skipping the constructor call, and control falls to the error path after the block with
    // id still holding the id that was not found.
    missingId: {
      // id is reassigned before each lookup, so its value at any break identifies exactly the
      // lookup that failed. Lookups run in this fixed order and stop at the first missing view, so
      // only that one is reported even if several are absent.
      id = R.id.chip_person_group;
      // findChildViewById is generic in its return type, so the conversion to ChipGroup happens at
      // this assignment. A view with this id but another type throws ClassCastException here
      // rather than reaching the missing-id error.
      ChipGroup chipPersonGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipPersonGroup == null) {
        break missingId;
      }

      id = R.id.div_date;
      ThemeSpaceView divDate = ViewBindings.findChildViewById(rootView, id);
      if (divDate == null) {
        break missingId;
      }

      id = R.id.div_group;
      ThemeSpaceView divGroup = ViewBindings.findChildViewById(rootView, id);
      if (divGroup == null) {
        break missingId;
      }

      id = R.id.div_location;
      ThemeSpaceView divLocation = ViewBindings.findChildViewById(rootView, id);
      if (divLocation == null) {
        break missingId;
      }

      id = R.id.div_lunar;
      ThemeSpaceView divLunar = ViewBindings.findChildViewById(rootView, id);
      if (divLunar == null) {
        break missingId;
      }

      id = R.id.div_person;
      ThemeSpaceView divPerson = ViewBindings.findChildViewById(rootView, id);
      if (divPerson == null) {
        break missingId;
      }

      id = R.id.div_remark;
      ThemeSpaceView divRemark = ViewBindings.findChildViewById(rootView, id);
      if (divRemark == null) {
        break missingId;
      }

      id = R.id.div_repeat;
      ThemeSpaceView divRepeat = ViewBindings.findChildViewById(rootView, id);
      if (divRepeat == null) {
        break missingId;
      }

      id = R.id.div_title;
      ThemeSpaceView divTitle = ViewBindings.findChildViewById(rootView, id);
      if (divTitle == null) {
        break missingId;
      }

      id = R.id.et_person;
      ThemeEditText etPerson = ViewBindings.findChildViewById(rootView, id);
      if (etPerson == null) {
        break missingId;
      }

      id = R.id.et_remark;
      ThemeEditText etRemark = ViewBindings.findChildViewById(rootView, id);
      if (etRemark == null) {
        break missingId;
      }

      id = R.id.et_title;
      ThemeEditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.iv_color;
      ThemeImageView ivColor = ViewBindings.findChildViewById(rootView, id);
      if (ivColor == null) {
        break missingId;
      }

      id = R.id.iv_color_value;
      AppCompatImageView ivColorValue = ViewBindings.findChildViewById(rootView, id);
      if (ivColorValue == null) {
        break missingId;
      }

      id = R.id.iv_desc;
      ThemeImageView ivDesc = ViewBindings.findChildViewById(rootView, id);
      if (ivDesc == null) {
        break missingId;
      }

      id = R.id.iv_group;
      ThemeImageView ivGroup = ViewBindings.findChildViewById(rootView, id);
      if (ivGroup == null) {
        break missingId;
      }

      id = R.id.iv_location;
      ThemeImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.iv_notification;
      ThemeImageView ivNotification = ViewBindings.findChildViewById(rootView, id);
      if (ivNotification == null) {
        break missingId;
      }

      id = R.id.iv_person;
      ThemeImageView ivPerson = ViewBindings.findChildViewById(rootView, id);
      if (ivPerson == null) {
        break missingId;
      }

      id = R.id.iv_repeat;
      ThemeImageView ivRepeat = ViewBindings.findChildViewById(rootView, id);
      if (ivRepeat == null) {
        break missingId;
      }

      id = R.id.iv_time;
      ThemeImageView ivTime = ViewBindings.findChildViewById(rootView, id);
      if (ivTime == null) {
        break missingId;
      }

      id = R.id.layout_date;
      ThemeLinearLayout layoutDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutDate == null) {
        break missingId;
      }

      id = R.id.layout_event_color;
      ThemeLinearLayout layoutEventColor = ViewBindings.findChildViewById(rootView, id);
      if (layoutEventColor == null) {
        break missingId;
      }

      id = R.id.layout_group;
      ThemeLinearLayout layoutGroup = ViewBindings.findChildViewById(rootView, id);
      if (layoutGroup == null) {
        break missingId;
      }

      id = R.id.layout_location;
      ThemeLinearLayout layoutLocation = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocation == null) {
        break missingId;
      }

      id = R.id.layout_notification;
      ThemeLinearLayout layoutNotification = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotification == null) {
        break missingId;
      }

      id = R.id.layout_repeat;
      LinearLayout layoutRepeat = ViewBindings.findChildViewById(rootView, id);
      if (layoutRepeat == null) {
        break missingId;
      }

      id = R.id.switch_alarm;
      ThemeSwitch switchAlarm = ViewBindings.findChildViewById(rootView, id);
      if (switchAlarm == null) {
        break missingId;
      }

      id = R.id.switch_lunar;
      ThemeSwitch switchLunar = ViewBindings.findChildViewById(rootView, id);
      if (switchLunar == null) {
        break missingId;
      }

      id = R.id.switch_repeat;
      ThemeSwitch switchRepeat = ViewBindings.findChildViewById(rootView, id);
      if (switchRepeat == null) {
        break missingId;
      }

      id = R.id.switch_year;
      ThemeSwitch switchYear = ViewBindings.findChildViewById(rootView, id);
      if (switchYear == null) {
        break missingId;
      }

      id = R.id.tv_alarm;
      ThemeTextView tvAlarm = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarm == null) {
        break missingId;
      }

      id = R.id.tv_color;
      ThemeTextView tvColor = ViewBindings.findChildViewById(rootView, id);
      if (tvColor == null) {
        break missingId;
      }

      id = R.id.tv_date;
      ThemeTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_date_value;
      ThemeTextView tvDateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDateValue == null) {
        break missingId;
      }

      id = R.id.tv_group;
      ThemeTextView tvGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvGroup == null) {
        break missingId;
      }

      id = R.id.tv_group_value;
      ThemeTextView tvGroupValue = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupValue == null) {
        break missingId;
      }

      id = R.id.tv_location;
      ThemeTextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_lunar;
      ThemeTextView tvLunar = ViewBindings.findChildViewById(rootView, id);
      if (tvLunar == null) {
        break missingId;
      }

      id = R.id.tv_notification;
      ThemeTextView tvNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvNotification == null) {
        break missingId;
      }

      id = R.id.tv_notification_value;
      ThemeTextView tvNotificationValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationValue == null) {
        break missingId;
      }

      id = R.id.tv_repeat;
      ThemeTextView tvRepeat = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeat == null) {
        break missingId;
      }

      id = R.id.tv_year;
      ThemeTextView tvYear = ViewBindings.findChildViewById(rootView, id);
      if (tvYear == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The argument order must match the
      // constructor's parameter list exactly, because many adjacent parameters share a type and a
      // swap would compile but bind the wrong view.
      return new FragmentEditAnniversaryBinding((ScrollView) rootView, chipPersonGroup, divDate,
          divGroup, divLocation, divLunar, divPerson, divRemark, divRepeat, divTitle, etPerson,
          etRemark, etTitle, ivColor, ivColorValue, ivDesc, ivGroup, ivLocation, ivNotification,
          ivPerson, ivRepeat, ivTime, layoutDate, layoutEventColor, layoutGroup, layoutLocation,
          layoutNotification, layoutRepeat, switchAlarm, switchLunar, switchRepeat, switchYear,
          tvAlarm, tvColor, tvDate, tvDateValue, tvGroup, tvGroupValue, tvLocation, tvLunar,
          tvNotification, tvNotificationValue, tvRepeat, tvYear);
    }
    // Turns the numeric id into its resource name so the message is readable. For example, if no
    // view with id div_date exists, the break after that lookup leaves id equal to R.id.div_date
    // and the message ends with id/div_date. This local String may share the label's name
    // missingId because labels and variables live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a binding with absent views;
    // every failure surfaces at binding time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
