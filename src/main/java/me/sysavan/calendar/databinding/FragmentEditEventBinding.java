/*
 * Gives typed, final fields for the views of the fragment_edit_event layout. inflate builds the
 * view tree from that layout and passes its root to bind; bind can also be called directly on a
 * root inflated elsewhere. bind looks up 67 required child views by id, in a fixed order, and
 * hands them to the private constructor. It throws as soon as one is missing, so no field is ever
 * left null. After that, the instance only holds references into that one tree, and getRoot
 * returns the tree's top view.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import me.sysavan.base.view.fullscreen.FullscreenFrameLayout;
import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeEditText;
import me.sysavan.base.view.theme.ThemeImageButton;
import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.base.view.theme.ThemeLayer;
import me.sysavan.base.view.theme.ThemeSpaceView;
import me.sysavan.base.view.theme.ThemeSwitch;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

public final class FragmentEditEventBinding implements ViewBinding {
  /**
   * Declared as FullscreenFrameLayout rather than View, so getRoot can return that type and
   * callers need no cast. The value comes from the cast in bind, so the layout's top element must
   * be that class or bind fails with a ClassCastException.
   */
  @NonNull
  private final FullscreenFrameLayout rootView;

  /**
   * The public fields are final and set only by the constructor. Each one keeps pointing at the
   * view it was found with, even if the caller later removes that view from the tree or inflates
   * the layout again.
   */
  @NonNull
  public final AppBarLayout appBar;

  /**
   * A Barrier is a ConstraintLayout helper that takes its position from the views it references
   * and draws nothing. Code reading this field normally changes that reference set or its
   * direction, not what is on screen.
   */
  @NonNull
  public final Barrier barrierAttendees;

  @NonNull
  public final ThemeButton btnSave;

  /**
   * The div fields are all ThemeSpaceView. They are held like every other view, so bind fails if
   * any one of them is dropped from the layout, even if no code touches it.
   */
  @NonNull
  public final ThemeSpaceView divAccessLevel;

  @NonNull
  public final ThemeSpaceView divAttendees;

  @NonNull
  public final ThemeSpaceView divAvailability;

  @NonNull
  public final ThemeSpaceView divCalendar;

  @NonNull
  public final ThemeSpaceView divColor;

  @NonNull
  public final ThemeSpaceView divDesc;

  @NonNull
  public final ThemeSpaceView divLocation;

  @NonNull
  public final ThemeSpaceView divRepeat;

  @NonNull
  public final ThemeSpaceView divTime;

  @NonNull
  public final ThemeSpaceView divTitle;

  @NonNull
  public final ThemeEditText etDesc;

  @NonNull
  public final ThemeEditText etTitle;

  @NonNull
  public final ThemeImageView ivAccessLevel;

  @NonNull
  public final ThemeImageView ivAttendees;

  @NonNull
  public final ThemeImageView ivAvailability;

  @NonNull
  public final ThemeImageView ivCalendar;

  /**
   * Typed as AppCompatImageView, unlike the ThemeImageView icons around it. Through this field,
   * callers get only the AppCompatImageView API. The same holds for ivEventColor.
   */
  @NonNull
  public final AppCompatImageView ivCalendarColor;

  @NonNull
  public final ThemeImageView ivColor;

  @NonNull
  public final ThemeImageView ivDesc;

  @NonNull
  public final ThemeImageButton ivDescEdit;

  @NonNull
  public final AppCompatImageView ivEventColor;

  @NonNull
  public final ThemeImageView ivLocation;

  @NonNull
  public final ThemeImageView ivReminder;

  @NonNull
  public final ThemeImageView ivTime;

  /**
   * The layer fields hold ThemeLayer views found under ids written in camelCase, such as
   * layerAccessLevel. Other fields map to snake_case ids, such as div_title, so a field name does
   * not always tell you how its id is spelled.
   */
  @NonNull
  public final ThemeLayer layerAccessLevel;

  @NonNull
  public final ThemeLayer layerAttendees;

  @NonNull
  public final ThemeLayer layerAvailability;

  @NonNull
  public final ThemeLayer layerCalendar;

  @NonNull
  public final ThemeLayer layerEventColor;

  @NonNull
  public final ThemeLayer layerLocation;

  @NonNull
  public final ThemeLayer layerReminder;

  @NonNull
  public final ThemeLayer layerRepeat;

  @NonNull
  public final ThemeLayer layerTimezone;

  @NonNull
  public final LinearLayout layoutAttendees;

  @NonNull
  public final ConstraintLayout layoutItems;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ThemeSwitch switchAlarm;

  @NonNull
  public final ThemeSwitch switchAllDay;

  @NonNull
  public final ThemeToolbar toolbar;

  @NonNull
  public final ThemeTextView tvAccessLevel;

  @NonNull
  public final ThemeTextView tvAccessLevelValue;

  @NonNull
  public final ThemeTextView tvAlarm;

  @NonNull
  public final ThemeTextView tvAllDay;

  @NonNull
  public final ThemeTextView tvAttendees;

  @NonNull
  public final ThemeTextView tvAvailability;

  @NonNull
  public final ThemeTextView tvAvailabilityValue;

  @NonNull
  public final ThemeTextView tvCalendar;

  @NonNull
  public final ThemeTextView tvCalendarValue;

  @NonNull
  public final ThemeTextView tvColor;

  @NonNull
  public final ThemeTextView tvColorAuto;

  @NonNull
  public final ThemeTextView tvEndDateValue;

  @NonNull
  public final ThemeTextView tvEndTime;

  @NonNull
  public final ThemeTextView tvEndTimeValue;

  @NonNull
  public final ThemeTextView tvLocation;

  @NonNull
  public final ThemeTextView tvLocationValue;

  @NonNull
  public final ThemeTextView tvReminder;

  @NonNull
  public final ThemeTextView tvReminderValue;

  @NonNull
  public final ThemeTextView tvRepeat;

  @NonNull
  public final ThemeTextView tvRepeatValue;

  @NonNull
  public final ThemeTextView tvStartDateValue;

  @NonNull
  public final ThemeTextView tvStartTime;

  @NonNull
  public final ThemeTextView tvStartTimeValue;

  @NonNull
  public final ThemeTextView tvTimezone;

  @NonNull
  public final ThemeTextView tvTimezoneValue;

  private FragmentEditEventBinding(@NonNull FullscreenFrameLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull Barrier barrierAttendees,
      @NonNull ThemeButton btnSave, @NonNull ThemeSpaceView divAccessLevel,
      @NonNull ThemeSpaceView divAttendees, @NonNull ThemeSpaceView divAvailability,
      @NonNull ThemeSpaceView divCalendar, @NonNull ThemeSpaceView divColor,
      @NonNull ThemeSpaceView divDesc, @NonNull ThemeSpaceView divLocation,
      @NonNull ThemeSpaceView divRepeat, @NonNull ThemeSpaceView divTime,
      @NonNull ThemeSpaceView divTitle, @NonNull ThemeEditText etDesc,
      @NonNull ThemeEditText etTitle, @NonNull ThemeImageView ivAccessLevel,
      @NonNull ThemeImageView ivAttendees, @NonNull ThemeImageView ivAvailability,
      @NonNull ThemeImageView ivCalendar, @NonNull AppCompatImageView ivCalendarColor,
      @NonNull ThemeImageView ivColor, @NonNull ThemeImageView ivDesc,
      @NonNull ThemeImageButton ivDescEdit, @NonNull AppCompatImageView ivEventColor,
      @NonNull ThemeImageView ivLocation, @NonNull ThemeImageView ivReminder,
      @NonNull ThemeImageView ivTime, @NonNull ThemeLayer layerAccessLevel,
      @NonNull ThemeLayer layerAttendees, @NonNull ThemeLayer layerAvailability,
      @NonNull ThemeLayer layerCalendar, @NonNull ThemeLayer layerEventColor,
      @NonNull ThemeLayer layerLocation, @NonNull ThemeLayer layerReminder,
      @NonNull ThemeLayer layerRepeat, @NonNull ThemeLayer layerTimezone,
      @NonNull LinearLayout layoutAttendees, @NonNull ConstraintLayout layoutItems,
      @NonNull NestedScrollView scrollView, @NonNull ThemeSwitch switchAlarm,
      @NonNull ThemeSwitch switchAllDay, @NonNull ThemeToolbar toolbar,
      @NonNull ThemeTextView tvAccessLevel, @NonNull ThemeTextView tvAccessLevelValue,
      @NonNull ThemeTextView tvAlarm, @NonNull ThemeTextView tvAllDay,
      @NonNull ThemeTextView tvAttendees, @NonNull ThemeTextView tvAvailability,
      @NonNull ThemeTextView tvAvailabilityValue, @NonNull ThemeTextView tvCalendar,
      @NonNull ThemeTextView tvCalendarValue, @NonNull ThemeTextView tvColor,
      @NonNull ThemeTextView tvColorAuto, @NonNull ThemeTextView tvEndDateValue,
      @NonNull ThemeTextView tvEndTime, @NonNull ThemeTextView tvEndTimeValue,
      @NonNull ThemeTextView tvLocation, @NonNull ThemeTextView tvLocationValue,
      @NonNull ThemeTextView tvReminder, @NonNull ThemeTextView tvReminderValue,
      @NonNull ThemeTextView tvRepeat, @NonNull ThemeTextView tvRepeatValue,
      @NonNull ThemeTextView tvStartDateValue, @NonNull ThemeTextView tvStartTime,
      @NonNull ThemeTextView tvStartTimeValue, @NonNull ThemeTextView tvTimezone,
      @NonNull ThemeTextView tvTimezoneValue) {
    // Assignments simply copy each parameter to the field of the same name. No view is looked up,
    // checked or changed here; all checking has already happened in bind.
    this.rootView = rootView;
    this.appBar = appBar;
    this.barrierAttendees = barrierAttendees;
    this.btnSave = btnSave;
    this.divAccessLevel = divAccessLevel;
    this.divAttendees = divAttendees;
    this.divAvailability = divAvailability;
    this.divCalendar = divCalendar;
    this.divColor = divColor;
    this.divDesc = divDesc;
    this.divLocation = divLocation;
    this.divRepeat = divRepeat;
    this.divTime = divTime;
    this.divTitle = divTitle;
    this.etDesc = etDesc;
    this.etTitle = etTitle;
    this.ivAccessLevel = ivAccessLevel;
    this.ivAttendees = ivAttendees;
    this.ivAvailability = ivAvailability;
    this.ivCalendar = ivCalendar;
    this.ivCalendarColor = ivCalendarColor;
    this.ivColor = ivColor;
    this.ivDesc = ivDesc;
    this.ivDescEdit = ivDescEdit;
    this.ivEventColor = ivEventColor;
    this.ivLocation = ivLocation;
    this.ivReminder = ivReminder;
    this.ivTime = ivTime;
    this.layerAccessLevel = layerAccessLevel;
    this.layerAttendees = layerAttendees;
    this.layerAvailability = layerAvailability;
    this.layerCalendar = layerCalendar;
    this.layerEventColor = layerEventColor;
    this.layerLocation = layerLocation;
    this.layerReminder = layerReminder;
    this.layerRepeat = layerRepeat;
    this.layerTimezone = layerTimezone;
    this.layoutAttendees = layoutAttendees;
    this.layoutItems = layoutItems;
    this.scrollView = scrollView;
    this.switchAlarm = switchAlarm;
    this.switchAllDay = switchAllDay;
    this.toolbar = toolbar;
    this.tvAccessLevel = tvAccessLevel;
    this.tvAccessLevelValue = tvAccessLevelValue;
    this.tvAlarm = tvAlarm;
    this.tvAllDay = tvAllDay;
    this.tvAttendees = tvAttendees;
    this.tvAvailability = tvAvailability;
    this.tvAvailabilityValue = tvAvailabilityValue;
    this.tvCalendar = tvCalendar;
    this.tvCalendarValue = tvCalendarValue;
    this.tvColor = tvColor;
    this.tvColorAuto = tvColorAuto;
    this.tvEndDateValue = tvEndDateValue;
    this.tvEndTime = tvEndTime;
    this.tvEndTimeValue = tvEndTimeValue;
    this.tvLocation = tvLocation;
    this.tvLocationValue = tvLocationValue;
    this.tvReminder = tvReminder;
    this.tvReminderValue = tvReminderValue;
    this.tvRepeat = tvRepeat;
    this.tvRepeatValue = tvRepeatValue;
    this.tvStartDateValue = tvStartDateValue;
    this.tvStartTime = tvStartTime;
    this.tvStartTimeValue = tvStartTimeValue;
    this.tvTimezone = tvTimezone;
    this.tvTimezoneValue = tvTimezoneValue;
  }

  /**
   * Returns the same FullscreenFrameLayout on every call; it is the object bind received and cast.
   * Using the covariant return type lets callers place it in a container or pass it on as that
   * class without a cast.
   */
  @Override
  @NonNull
  public FullscreenFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, which is the same as passing null and false to the three-argument
   * form. With no parent, LayoutInflater cannot build layout params for the root, so the layout_*
   * attributes on its top element are not applied.
   */
  @NonNull
  public static FragmentEditEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly. When attachToParent is false, parent may be null. If it is given, it is used only to
   * build the root's layout params, and the root is not added to it.
   */
  @NonNull
  public static FragmentEditEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to LayoutInflater and then attaches by hand below. With true,
    // LayoutInflater.inflate returns the parent instead of the inflated view. bind would then
    // receive the parent, so the cast to FullscreenFrameLayout would not reliably get the inflated
    // layout's own root.
    View root = inflater.inflate(R.layout.fragment_edit_event, parent, false);
    // The root is added to parent before bind runs. If bind then throws for a missing view, the
    // root has already been added to parent and is not removed.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so views made by inflate pass through exactly the same
    // checks as a root passed to bind directly.
    return bind(root);
  }

  /**
   * rootView must be the top view of this layout, or a view whose subtree holds all 67 ids. Any
   * view type will pass the lookups, but the cast at the end needs a FullscreenFrameLayout.
   */
  @NonNull
  public static FragmentEditEventBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // The label missingId and the String missingId declared after the block live in separate Java
    // namespaces, so both can use that name. The block ends only by returning or by a break, so
    // the throw below runs only after a failed lookup.
    missingId: {
      // Writing the id into id before each lookup means that, after a break, id holds exactly the
      // id that failed. For example, if et_title is missing, the lookups through et_desc succeed,
      // id becomes R.id.et_title, and that is the id named in the exception.
      id = R.id.app_bar;
      // findChildViewById is generic, so the result is cast to the declared type when it is
      // assigned. If the view under that id is a different class, this throws ClassCastException
      // rather than taking the missing-view path.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.barrier_attendees;
      Barrier barrierAttendees = ViewBindings.findChildViewById(rootView, id);
      if (barrierAttendees == null) {
        break missingId;
      }

      // The button id is spelled btnSave, not in the snake_case of its neighbours. It has to match
      // the layout's android:id exactly, so renaming either side alone makes bind fail here.
      id = R.id.btnSave;
      ThemeButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.div_access_level;
      ThemeSpaceView divAccessLevel = ViewBindings.findChildViewById(rootView, id);
      if (divAccessLevel == null) {
        break missingId;
      }

      id = R.id.div_attendees;
      ThemeSpaceView divAttendees = ViewBindings.findChildViewById(rootView, id);
      if (divAttendees == null) {
        break missingId;
      }

      id = R.id.div_availability;
      ThemeSpaceView divAvailability = ViewBindings.findChildViewById(rootView, id);
      if (divAvailability == null) {
        break missingId;
      }

      id = R.id.div_calendar;
      ThemeSpaceView divCalendar = ViewBindings.findChildViewById(rootView, id);
      if (divCalendar == null) {
        break missingId;
      }

      id = R.id.div_color;
      ThemeSpaceView divColor = ViewBindings.findChildViewById(rootView, id);
      if (divColor == null) {
        break missingId;
      }

      id = R.id.div_desc;
      ThemeSpaceView divDesc = ViewBindings.findChildViewById(rootView, id);
      if (divDesc == null) {
        break missingId;
      }

      id = R.id.div_location;
      ThemeSpaceView divLocation = ViewBindings.findChildViewById(rootView, id);
      if (divLocation == null) {
        break missingId;
      }

      id = R.id.div_repeat;
      ThemeSpaceView divRepeat = ViewBindings.findChildViewById(rootView, id);
      if (divRepeat == null) {
        break missingId;
      }

      id = R.id.div_time;
      ThemeSpaceView divTime = ViewBindings.findChildViewById(rootView, id);
      if (divTime == null) {
        break missingId;
      }

      id = R.id.div_title;
      ThemeSpaceView divTitle = ViewBindings.findChildViewById(rootView, id);
      if (divTitle == null) {
        break missingId;
      }

      id = R.id.et_desc;
      ThemeEditText etDesc = ViewBindings.findChildViewById(rootView, id);
      if (etDesc == null) {
        break missingId;
      }

      id = R.id.et_title;
      ThemeEditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.iv_access_level;
      ThemeImageView ivAccessLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivAccessLevel == null) {
        break missingId;
      }

      id = R.id.iv_attendees;
      ThemeImageView ivAttendees = ViewBindings.findChildViewById(rootView, id);
      if (ivAttendees == null) {
        break missingId;
      }

      id = R.id.iv_availability;
      ThemeImageView ivAvailability = ViewBindings.findChildViewById(rootView, id);
      if (ivAvailability == null) {
        break missingId;
      }

      id = R.id.iv_calendar;
      ThemeImageView ivCalendar = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendar == null) {
        break missingId;
      }

      // Declaring this local as AppCompatImageView means any ImageView subclass of that type will
      // pass under iv_calendar_color. The neighbouring ThemeImageView lookups only accept that
      // narrower class.
      id = R.id.iv_calendar_color;
      AppCompatImageView ivCalendarColor = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendarColor == null) {
        break missingId;
      }

      id = R.id.iv_color;
      ThemeImageView ivColor = ViewBindings.findChildViewById(rootView, id);
      if (ivColor == null) {
        break missingId;
      }

      id = R.id.iv_desc;
      ThemeImageView ivDesc = ViewBindings.findChildViewById(rootView, id);
      if (ivDesc == null) {
        break missingId;
      }

      // Bound as a ThemeImageButton even though the field starts with iv like the image views. A
      // layout that declares this id as a ThemeImageView would fail the cast, not the null check.
      id = R.id.ivDescEdit;
      ThemeImageButton ivDescEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivDescEdit == null) {
        break missingId;
      }

      id = R.id.iv_event_color;
      AppCompatImageView ivEventColor = ViewBindings.findChildViewById(rootView, id);
      if (ivEventColor == null) {
        break missingId;
      }

      id = R.id.iv_location;
      ThemeImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.iv_reminder;
      ThemeImageView ivReminder = ViewBindings.findChildViewById(rootView, id);
      if (ivReminder == null) {
        break missingId;
      }

      id = R.id.iv_time;
      ThemeImageView ivTime = ViewBindings.findChildViewById(rootView, id);
      if (ivTime == null) {
        break missingId;
      }

      id = R.id.layerAccessLevel;
      ThemeLayer layerAccessLevel = ViewBindings.findChildViewById(rootView, id);
      if (layerAccessLevel == null) {
        break missingId;
      }

      id = R.id.layerAttendees;
      ThemeLayer layerAttendees = ViewBindings.findChildViewById(rootView, id);
      if (layerAttendees == null) {
        break missingId;
      }

      id = R.id.layerAvailability;
      ThemeLayer layerAvailability = ViewBindings.findChildViewById(rootView, id);
      if (layerAvailability == null) {
        break missingId;
      }

      id = R.id.layerCalendar;
      ThemeLayer layerCalendar = ViewBindings.findChildViewById(rootView, id);
      if (layerCalendar == null) {
        break missingId;
      }

      id = R.id.layerEventColor;
      ThemeLayer layerEventColor = ViewBindings.findChildViewById(rootView, id);
      if (layerEventColor == null) {
        break missingId;
      }

      id = R.id.layerLocation;
      ThemeLayer layerLocation = ViewBindings.findChildViewById(rootView, id);
      if (layerLocation == null) {
        break missingId;
      }

      id = R.id.layerReminder;
      ThemeLayer layerReminder = ViewBindings.findChildViewById(rootView, id);
      if (layerReminder == null) {
        break missingId;
      }

      id = R.id.layerRepeat;
      ThemeLayer layerRepeat = ViewBindings.findChildViewById(rootView, id);
      if (layerRepeat == null) {
        break missingId;
      }

      id = R.id.layerTimezone;
      ThemeLayer layerTimezone = ViewBindings.findChildViewById(rootView, id);
      if (layerTimezone == null) {
        break missingId;
      }

      // layout_attendees is bound as a plain LinearLayout, so any code adding attendee rows goes
      // through the standard LinearLayout API on this field.
      id = R.id.layout_attendees;
      LinearLayout layoutAttendees = ViewBindings.findChildViewById(rootView, id);
      if (layoutAttendees == null) {
        break missingId;
      }

      id = R.id.layout_items;
      ConstraintLayout layoutItems = ViewBindings.findChildViewById(rootView, id);
      if (layoutItems == null) {
        break missingId;
      }

      // The scroll container itself is one of the required views. A layout without scroll_view
      // stops bind here, even if every item inside it is present.
      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.switchAlarm;
      ThemeSwitch switchAlarm = ViewBindings.findChildViewById(rootView, id);
      if (switchAlarm == null) {
        break missingId;
      }

      id = R.id.switchAllDay;
      ThemeSwitch switchAllDay = ViewBindings.findChildViewById(rootView, id);
      if (switchAllDay == null) {
        break missingId;
      }

      // The toolbar and app bar are both required, so every layout variant for this binding must
      // include them.
      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_access_level;
      ThemeTextView tvAccessLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvAccessLevel == null) {
        break missingId;
      }

      id = R.id.tv_access_level_value;
      ThemeTextView tvAccessLevelValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAccessLevelValue == null) {
        break missingId;
      }

      id = R.id.tv_alarm;
      ThemeTextView tvAlarm = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarm == null) {
        break missingId;
      }

      id = R.id.tv_all_day;
      ThemeTextView tvAllDay = ViewBindings.findChildViewById(rootView, id);
      if (tvAllDay == null) {
        break missingId;
      }

      id = R.id.tv_attendees;
      ThemeTextView tvAttendees = ViewBindings.findChildViewById(rootView, id);
      if (tvAttendees == null) {
        break missingId;
      }

      id = R.id.tv_availability;
      ThemeTextView tvAvailability = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailability == null) {
        break missingId;
      }

      id = R.id.tv_availability_value;
      ThemeTextView tvAvailabilityValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailabilityValue == null) {
        break missingId;
      }

      id = R.id.tv_calendar;
      ThemeTextView tvCalendar = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendar == null) {
        break missingId;
      }

      id = R.id.tv_calendar_value;
      ThemeTextView tvCalendarValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendarValue == null) {
        break missingId;
      }

      id = R.id.tv_color;
      ThemeTextView tvColor = ViewBindings.findChildViewById(rootView, id);
      if (tvColor == null) {
        break missingId;
      }

      id = R.id.tv_color_auto;
      ThemeTextView tvColorAuto = ViewBindings.findChildViewById(rootView, id);
      if (tvColorAuto == null) {
        break missingId;
      }

      // tvEndDateValue, tvEndTimeValue, tvStartDateValue and tvStartTimeValue are camelCase ids,
      // while the label views next to them use snake_case, such as tv_end_time. Both spellings
      // must stay as they are in the layout.
      id = R.id.tvEndDateValue;
      ThemeTextView tvEndDateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDateValue == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      ThemeTextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tvEndTimeValue;
      ThemeTextView tvEndTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTimeValue == null) {
        break missingId;
      }

      id = R.id.tv_location;
      ThemeTextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_location_value;
      ThemeTextView tvLocationValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationValue == null) {
        break missingId;
      }

      id = R.id.tv_reminder;
      ThemeTextView tvReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvReminder == null) {
        break missingId;
      }

      id = R.id.tv_reminder_value;
      ThemeTextView tvReminderValue = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderValue == null) {
        break missingId;
      }

      id = R.id.tv_repeat;
      ThemeTextView tvRepeat = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeat == null) {
        break missingId;
      }

      id = R.id.tv_repeat_value;
      ThemeTextView tvRepeatValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeatValue == null) {
        break missingId;
      }

      id = R.id.tvStartDateValue;
      ThemeTextView tvStartDateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDateValue == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      ThemeTextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tvStartTimeValue;
      ThemeTextView tvStartTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTimeValue == null) {
        break missingId;
      }

      id = R.id.tv_timezone;
      ThemeTextView tvTimezone = ViewBindings.findChildViewById(rootView, id);
      if (tvTimezone == null) {
        break missingId;
      }

      // This is the last of the 67 lookups. Reaching the return below means every local is
      // non-null and has the type declared for it.
      id = R.id.tv_timezone_value;
      ThemeTextView tvTimezoneValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTimezoneValue == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a FullscreenFrameLayout. It is not covered
      // by the missing-view check, so a wrong root type fails here with ClassCastException after
      // all lookups have succeeded. The argument order must match the constructor's parameter
      // order.
      return new FragmentEditEventBinding((FullscreenFrameLayout) rootView, appBar,
          barrierAttendees, btnSave, divAccessLevel, divAttendees, divAvailability, divCalendar,
          divColor, divDesc, divLocation, divRepeat, divTime, divTitle, etDesc, etTitle,
          ivAccessLevel, ivAttendees, ivAvailability, ivCalendar, ivCalendarColor, ivColor, ivDesc,
          ivDescEdit, ivEventColor, ivLocation, ivReminder, ivTime, layerAccessLevel,
          layerAttendees, layerAvailability, layerCalendar, layerEventColor, layerLocation,
          layerReminder, layerRepeat, layerTimezone, layoutAttendees, layoutItems, scrollView,
          switchAlarm, switchAllDay, toolbar, tvAccessLevel, tvAccessLevelValue, tvAlarm, tvAllDay,
          tvAttendees, tvAvailability, tvAvailabilityValue, tvCalendar, tvCalendarValue, tvColor,
          tvColorAuto, tvEndDateValue, tvEndTime, tvEndTimeValue, tvLocation, tvLocationValue,
          tvReminder, tvReminderValue, tvRepeat, tvRepeatValue, tvStartDateValue, tvStartTime,
          tvStartTimeValue, tvTimezone, tvTimezoneValue);
    }
    // Turns the numeric id into a readable name, such as me.sysavan.calendar:id/btn_save when the
    // save button is absent. This only runs after a failed lookup, so it costs nothing on the
    // normal path.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names only the first missing id in lookup order. Views checked after it are not
    // looked up, so fixing one missing view can reveal the next one on the following run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
