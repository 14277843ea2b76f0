/*
 * Binds a ConstraintLayout-rooted layout: it finds nine required descendants by id and keeps the
 * root as both relativeLayout and the value of getRoot. inflate builds the tree from its layout
 * resource and passes it to bind, and bind can also be used on an existing view. The binding is
 * constructed only after every lookup succeeds, so no public field is ever null, and the fields
 * never change afterwards.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomappbar.BottomAppBar;

import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

public final class LayoutEventContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierTime;

  @NonNull
  public final BottomAppBar bottomBar;

  @NonNull
  public final AppCompatImageView ivCalendar;

  @NonNull
  public final AppCompatImageView ivTime;

  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final ThemeToolbar toolbar;

  @NonNull
  public final TextView tvCalendarName;

  @NonNull
  public final TextView tvTime0;

  @NonNull
  public final TextView tvTime1;

  @NonNull
  public final ThemeTextView tvTitle;

  private LayoutEventContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierTime, @NonNull BottomAppBar bottomBar,
      @NonNull AppCompatImageView ivCalendar, @NonNull AppCompatImageView ivTime,
      @NonNull ConstraintLayout relativeLayout, @NonNull ThemeToolbar toolbar,
      @NonNull TextView tvCalendarName, @NonNull TextView tvTime0, @NonNull TextView tvTime1,
      @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.barrierTime = barrierTime;
    this.bottomBar = bottomBar;
    this.ivCalendar = ivCalendar;
    this.ivTime = ivTime;
    this.relativeLayout = relativeLayout;
    this.toolbar = toolbar;
    this.tvCalendarName = tvCalendarName;
    this.tvTime0 = tvTime0;
    this.tvTime1 = tvTime1;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEventContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEventContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the root stays this layout's ConstraintLayout instead of the parent.
    // The parent still supplies layout params, and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.layout_event_content, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEventContentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    // id is reassigned before each lookup, so after a break it identifies the view that was
    // missing. The first absence in this order wins, for example barrier_time before toolbar.
    missingId: {
      // A Barrier is a ConstraintLayout helper view, yet it is required here like any widget. A
      // layout without it fails binding with barrier_time named in the error.
      id = R.id.barrier_time;
      Barrier barrierTime = ViewBindings.findChildViewById(rootView, id);
      if (barrierTime == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      BottomAppBar bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.iv_calendar;
      AppCompatImageView ivCalendar = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendar == null) {
        break missingId;
      }

      id = R.id.iv_time;
      AppCompatImageView ivTime = ViewBindings.findChildViewById(rootView, id);
      if (ivTime == null) {
        break missingId;
      }

      // relativeLayout is the root itself, so it and getRoot() refer to the same view. It needs no
      // lookup and leaves id unchanged, which is harmless because id is reassigned before the next
      // possible break.
      ConstraintLayout relativeLayout = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_calendar_name;
      TextView tvCalendarName = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendarName == null) {
        break missingId;
      }

      id = R.id.tv_time_0;
      TextView tvTime0 = ViewBindings.findChildViewById(rootView, id);
      if (tvTime0 == null) {
        break missingId;
      }

      id = R.id.tv_time_1;
      TextView tvTime1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTime1 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast runs only after all nine lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new LayoutEventContentBinding((ConstraintLayout) rootView, barrierTime, bottomBar,
          ivCalendar, ivTime, relativeLayout, toolbar, tvCalendarName, tvTime0, tvTime1, tvTitle);
    }
    // Converts the numeric id to its package:id/entry name, so the exception tells which layout
    // entry is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
