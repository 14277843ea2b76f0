/*
 * Maps the fragment_share_note layout onto ten typed, non-null child references plus its
 * ThemeLinearLayout root. Inflation through either overload ends in bind, which searches for each
 * required child in a fixed order before building the instance. Any missing child aborts the
 * search with a NullPointerException naming it, so a binding never exists with only some of its
 * views filled in.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeRelativeLayout;
import me.sysavan.base.view.theme.ThemeSpaceView;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

/**
 * Every child field is public final and set once in the constructor, so callers read views
 * straight from the binding instead of calling findViewById again.
 */
public final class FragmentShareNoteBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final ThemeButton btnSave;

  @NonNull
  public final ThemeButton btnShare;

  @NonNull
  public final ThemeSpaceView divTitle;

  @NonNull
  public final ThemeImageView ivRing;

  /**
   * Typed as a plain FrameLayout rather than a theme wrapper, as is layoutRing, so only standard
   * FrameLayout methods are available on these two.
   */
  @NonNull
  public final FrameLayout layoutBackground;

  @NonNull
  public final ThemeRelativeLayout layoutContent;

  @NonNull
  public final FrameLayout layoutRing;

  @NonNull
  public final ThemeToolbar toolbar;

  @NonNull
  public final ThemeTextView tvDate;

  @NonNull
  public final ThemeTextView tvTitle;

  /**
   * Reachable only from bind, which passes each argument after confirming it is non-null.
   */
  private FragmentShareNoteBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull ThemeButton btnSave, @NonNull ThemeButton btnShare,
      @NonNull ThemeSpaceView divTitle, @NonNull ThemeImageView ivRing,
      @NonNull FrameLayout layoutBackground, @NonNull ThemeRelativeLayout layoutContent,
      @NonNull FrameLayout layoutRing, @NonNull ThemeToolbar toolbar, @NonNull ThemeTextView tvDate,
      @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.btnShare = btnShare;
    this.divTitle = divTitle;
    this.ivRing = ivRing;
    this.layoutBackground = layoutBackground;
    this.layoutContent = layoutContent;
    this.layoutRing = layoutRing;
    this.toolbar = toolbar;
    this.tvDate = tvDate;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. When attachToParent is true, the addView call below does the
    // attaching, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_share_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareNoteBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so the code after the block knows which view failed.
    int id;
    // The labelled block lets any failed check skip straight to the throw. For example, if
    // layout_background is absent, the checks for btnSave, btnShare, div_title and iv_ring
    // succeed, id is left at R.id.layout_background, and the message names that entry.
    // layoutContent and the views after it are never searched.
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

      id = R.id.div_title;
      ThemeSpaceView divTitle = ViewBindings.findChildViewById(rootView, R.id.div_title);
      if (divTitle == null) {
        break missingId;
      }

      id = R.id.iv_ring;
      ThemeImageView ivRing = ViewBindings.findChildViewById(rootView, R.id.iv_ring);
      if (ivRing == null) {
        break missingId;
      }

      id = R.id.layout_background;
      FrameLayout layoutBackground = ViewBindings.findChildViewById(rootView, R.id.layout_background);
      if (layoutBackground == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      ThemeRelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, R.id.layoutContent);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_ring;
      FrameLayout layoutRing = ViewBindings.findChildViewById(rootView, R.id.layout_ring);
      if (layoutRing == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_date;
      ThemeTextView tvDate = ViewBindings.findChildViewById(rootView, R.id.tv_date);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting the root to ThemeLinearLayout throws ClassCastException if the bound view has a
      // different type.
      return new FragmentShareNoteBinding((ThemeLinearLayout) rootView, btnSave, btnShare, divTitle,
          ivRing, layoutBackground, layoutContent, layoutRing, toolbar, tvDate, tvTitle);
    }
    // The numeric ID is resolved to its package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
