/*
 * Gives typed access to the fragment_event_details layout: seven ThemeImageView icons, six
 * RelativeLayout row containers, a title container, a toolbar and eight ThemeTextView labels. Both
 * inflate overloads inflate the layout and delegate to bind. bind resolves twenty-three
 * descendants by ID, in field order, and fails on the first one that is missing. The
 * relativeLayout field is not looked up. It is the root itself, so it and getRoot return the same
 * object.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.base.view.theme.ThemeRelativeLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

public final class FragmentEventDetailsBinding implements ViewBinding {
  @NonNull
  private final ThemeRelativeLayout rootView;

  @NonNull
  public final ThemeImageView ivAttendees;

  @NonNull
  public final ThemeImageView ivCalendar;

  @NonNull
  public final ThemeImageView ivLocation;

  @NonNull
  public final ThemeImageView ivNote;

  @NonNull
  public final ThemeImageView ivReminder;

  @NonNull
  public final ThemeImageView ivRepeat;

  @NonNull
  public final ThemeImageView ivTime;

  /**
   * These are the row containers. The time row has no container field here; ivTime and tvTime are
   * its only fields.
   */
  @NonNull
  public final RelativeLayout layoutAttendees;

  @NonNull
  public final RelativeLayout layoutCalendar;

  @NonNull
  public final RelativeLayout layoutLocation;

  @NonNull
  public final RelativeLayout layoutNote;

  @NonNull
  public final RelativeLayout layoutReminder;

  @NonNull
  public final RelativeLayout layoutRepeat;

  /**
   * Unlike the row containers, the title container is a ThemeRelativeLayout and not a plain
   * RelativeLayout.
   */
  @NonNull
  public final ThemeRelativeLayout layoutTitle;

  /**
   * This field holds the same object as rootView. bind assigns the cast root to it instead of
   * searching by ID, so the root needs no ID of its own.
   */
  @NonNull
  public final ThemeRelativeLayout relativeLayout;

  @NonNull
  public final ThemeToolbar toolbar;

  @NonNull
  public final ThemeTextView tvAttendees;

  @NonNull
  public final ThemeTextView tvCalendar;

  @NonNull
  public final ThemeTextView tvLocation;

  @NonNull
  public final ThemeTextView tvNote;

  @NonNull
  public final ThemeTextView tvReminder;

  @NonNull
  public final ThemeTextView tvRepeat;

  @NonNull
  public final ThemeTextView tvTime;

  @NonNull
  public final ThemeTextView tvTitle;

  /**
   * The constructor takes the root twice, as rootView and as relativeLayout, and bind passes the
   * same reference for both. The other arguments match the field order one to one.
   */
  private FragmentEventDetailsBinding(@NonNull ThemeRelativeLayout rootView,
      @NonNull ThemeImageView ivAttendees, @NonNull ThemeImageView ivCalendar,
      @NonNull ThemeImageView ivLocation, @NonNull ThemeImageView ivNote,
      @NonNull ThemeImageView ivReminder, @NonNull ThemeImageView ivRepeat,
      @NonNull ThemeImageView ivTime, @NonNull RelativeLayout layoutAttendees,
      @NonNull RelativeLayout layoutCalendar, @NonNull RelativeLayout layoutLocation,
      @NonNull RelativeLayout layoutNote, @NonNull RelativeLayout layoutReminder,
      @NonNull RelativeLayout layoutRepeat, @NonNull ThemeRelativeLayout layoutTitle,
      @NonNull ThemeRelativeLayout relativeLayout, @NonNull ThemeToolbar toolbar,
      @NonNull ThemeTextView tvAttendees, @NonNull ThemeTextView tvCalendar,
      @NonNull ThemeTextView tvLocation, @NonNull ThemeTextView tvNote,
      @NonNull ThemeTextView tvReminder, @NonNull ThemeTextView tvRepeat,
      @NonNull ThemeTextView tvTime, @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.ivAttendees = ivAttendees;
    this.ivCalendar = ivCalendar;
    this.ivLocation = ivLocation;
    this.ivNote = ivNote;
    this.ivReminder = ivReminder;
    this.ivRepeat = ivRepeat;
    this.ivTime = ivTime;
    this.layoutAttendees = layoutAttendees;
    this.layoutCalendar = layoutCalendar;
    this.layoutLocation = layoutLocation;
    this.layoutNote = layoutNote;
    this.layoutReminder = layoutReminder;
    this.layoutRepeat = layoutRepeat;
    this.layoutTitle = layoutTitle;
    this.relativeLayout = relativeLayout;
    this.toolbar = toolbar;
    this.tvAttendees = tvAttendees;
    this.tvCalendar = tvCalendar;
    this.tvLocation = tvLocation;
    this.tvNote = tvNote;
    this.tvReminder = tvReminder;
    this.tvRepeat = tvRepeat;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ThemeRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means no parent-derived layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned View is the layout root, which bind expects.
    // Attaching happens afterwards through addView, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_event_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // id is updated before each lookup, so after any break it holds the ID that failed. For
    // example, if layout_note is missing, the seven icons and the attendees, calendar and location
    // containers were found, and id equals R.id.layout_note.
    missingId: {
      id = R.id.iv_attendees;
      ThemeImageView ivAttendees = ViewBindings.findChildViewById(rootView, id);
      if (ivAttendees == null) {
        break missingId;
      }

      id = R.id.iv_calendar;
      ThemeImageView ivCalendar = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendar == null) {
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

      id = R.id.iv_reminder;
      ThemeImageView ivReminder = ViewBindings.findChildViewById(rootView, id);
      if (ivReminder == null) {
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

      id = R.id.layout_attendees;
      RelativeLayout layoutAttendees = ViewBindings.findChildViewById(rootView, id);
      if (layoutAttendees == null) {
        break missingId;
      }

      id = R.id.layout_calendar;
      RelativeLayout layoutCalendar = ViewBindings.findChildViewById(rootView, id);
      if (layoutCalendar == null) {
        break missingId;
      }

      id = R.id.layout_location;
      RelativeLayout layoutLocation = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocation == null) {
        break missingId;
      }

      id = R.id.layout_note;
      RelativeLayout layoutNote = ViewBindings.findChildViewById(rootView, id);
      if (layoutNote == null) {
        break missingId;
      }

      id = R.id.layout_reminder;
      RelativeLayout layoutReminder = ViewBindings.findChildViewById(rootView, id);
      if (layoutReminder == null) {
        break missingId;
      }

      id = R.id.layout_repeat;
      RelativeLayout layoutRepeat = ViewBindings.findChildViewById(rootView, id);
      if (layoutRepeat == null) {
        break missingId;
      }

      id = R.id.layout_title;
      ThemeRelativeLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      // This step is a cast, not a lookup. It cannot fail for a missing view and leaves id
      // unchanged. Because it runs after layout_title and before toolbar, a wrong root type throws
      // ClassCastException here, before the toolbar and the eight text views are searched.
      ThemeRelativeLayout relativeLayout = (ThemeRelativeLayout) rootView;

      // The toolbar is searched only after the root cast succeeds, so with a root of the wrong
      // type a missing toolbar is never reported.
      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_attendees;
      ThemeTextView tvAttendees = ViewBindings.findChildViewById(rootView, id);
      if (tvAttendees == null) {
        break missingId;
      }

      id = R.id.tv_calendar;
      ThemeTextView tvCalendar = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendar == null) {
        break missingId;
      }

      id = R.id.tv_location;
      ThemeTextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_note;
      ThemeTextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      id = R.id.tv_reminder;
      ThemeTextView tvReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvReminder == null) {
        break missingId;
      }

      id = R.id.tv_repeat;
      ThemeTextView tvRepeat = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeat == null) {
        break missingId;
      }

      id = R.id.tv_time;
      ThemeTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // By this point all twenty-three lookups have returned non-null. The second cast of rootView
      // cannot fail here, since the same cast already passed when relativeLayout was assigned.
      return new FragmentEventDetailsBinding((ThemeRelativeLayout) rootView, ivAttendees,
          ivCalendar, ivLocation, ivNote, ivReminder, ivRepeat, ivTime, layoutAttendees,
          layoutCalendar, layoutLocation, layoutNote, layoutReminder, layoutRepeat, layoutTitle,
          relativeLayout, toolbar, tvAttendees, tvCalendar, tvLocation, tvNote, tvReminder,
          tvRepeat, tvTime, tvTitle);
    }
    // The resource name of the failed ID becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
