/*
 * Holds typed references to the nine required child views of the fragment_note_details_leagcy
 * layout, whose root is a ThemeRelativeLayout. The inflate overloads inflate that layout and pass
 * the root to bind. bind looks up each child by ID, throws at the first one absent, and only then
 * builds the binding through the private constructor. It exposes fewer views than
 * FragmentNoteDetailsBinding, and uses a plain NestedScrollView and ThemeEditText where that class
 * uses EditTextNestedScrollView and NoteEditText.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeEditText;
import me.sysavan.base.view.theme.ThemeImageButton;
import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.base.view.theme.ThemeRelativeLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

public final class FragmentNoteDetailsLeagcyBinding implements ViewBinding {
  @NonNull
  private final ThemeRelativeLayout rootView;

  @NonNull
  public final ThemeEditText etText;

  @NonNull
  public final ThemeImageButton ibMarkdown;

  @NonNull
  public final ThemeImageView ivDate;

  @NonNull
  public final FrameLayout layoutActions;

  @NonNull
  public final FrameLayout layoutToolbar;

  @NonNull
  public final RecyclerView listActions;

  @NonNull
  public final NestedScrollView scText;

  @NonNull
  public final ThemeToolbar toolbar;

  @NonNull
  public final ThemeTextView tvDate;

  /**
   * Private, so only bind creates instances. layoutActions and layoutToolbar are both FrameLayout,
   * so swapping them here or in bind's call would still compile.
   */
  private FragmentNoteDetailsLeagcyBinding(@NonNull ThemeRelativeLayout rootView,
      @NonNull ThemeEditText etText, @NonNull ThemeImageButton ibMarkdown,
      @NonNull ThemeImageView ivDate, @NonNull FrameLayout layoutActions,
      @NonNull FrameLayout layoutToolbar, @NonNull RecyclerView listActions,
      @NonNull NestedScrollView scText, @NonNull ThemeToolbar toolbar,
      @NonNull ThemeTextView tvDate) {
    this.rootView = rootView;
    this.etText = etText;
    this.ibMarkdown = ibMarkdown;
    this.ivDate = ivDate;
    this.layoutActions = layoutActions;
    this.layoutToolbar = layoutToolbar;
    this.listActions = listActions;
    this.scText = scText;
    this.toolbar = toolbar;
    this.tvDate = tvDate;
  }

  /**
   * Returns the view given to bind, narrowed to ThemeRelativeLayout.
   */
  @Override
  @NonNull
  public ThemeRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoteDetailsLeagcyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoteDetailsLeagcyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view by hand, so the returned binding always wraps the
    // layout's own root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_note_details_leagcy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ThemeRelativeLayout with all nine IDs among its descendants. A root that is
   * not a ViewGroup fails at the first lookup.
   */
  @NonNull
  public static FragmentNoteDetailsLeagcyBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Assigned before each lookup so that after a break it names the missing view. For example,
      // with only scText absent, the six earlier checks pass and the message names scText.
      id = R.id.etText;
      ThemeEditText etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
        break missingId;
      }

      id = R.id.ibMarkdown;
      ThemeImageButton ibMarkdown = ViewBindings.findChildViewById(rootView, id);
      if (ibMarkdown == null) {
        break missingId;
      }

      id = R.id.ivDate;
      ThemeImageView ivDate = ViewBindings.findChildViewById(rootView, id);
      if (ivDate == null) {
        break missingId;
      }

      id = R.id.layoutActions;
      FrameLayout layoutActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutActions == null) {
        break missingId;
      }

      id = R.id.layoutToolbar;
      FrameLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.listActions;
      RecyclerView listActions = ViewBindings.findChildViewById(rootView, id);
      if (listActions == null) {
        break missingId;
      }

      id = R.id.scText;
      NestedScrollView scText = ViewBindings.findChildViewById(rootView, id);
      if (scText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDate;
      ThemeTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. A root of another type throws ClassCastException
      // here.
      return new FragmentNoteDetailsLeagcyBinding((ThemeRelativeLayout) rootView, etText,
          ibMarkdown, ivDate, layoutActions, layoutToolbar, listActions, scText, toolbar, tvDate);
    }
    // Resolved only on failure, turning the numeric ID into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
