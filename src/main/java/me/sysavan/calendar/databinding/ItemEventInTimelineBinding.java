/*
 * Binds an event row shown in a timeline, whose ThemeLinearLayout root also serves as the
 * background layout. inflate creates the tree and bind casts the root, then looks up the location
 * container and three text views, throwing a NullPointerException that names the first missing ID.
 * layoutBackground and getRoot() refer to the same object, so changes made through either one
 * affect the same view.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

@SuppressWarnings({"all", "unchecked", "unused"})
public final class ItemEventInTimelineBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  // Not looked up by ID; bind assigns the root itself here, so this field and getRoot() always
  // refer to one view.
  @NonNull
  public final ThemeLinearLayout layoutBackground;

  @NonNull
  public final ThemeLinearLayout layoutLocation;

  @NonNull
  public final ThemeTextView tvDesc;

  @NonNull
  public final ThemeTextView tvLocation;

  @NonNull
  public final ThemeTextView tvTitle;

  private ItemEventInTimelineBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull ThemeLinearLayout layoutBackground, @NonNull ThemeLinearLayout layoutLocation,
      @NonNull ThemeTextView tvDesc, @NonNull ThemeTextView tvLocation,
      @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.layoutBackground = layoutBackground;
    this.layoutLocation = layoutLocation;
    this.tvDesc = tvDesc;
    this.tvLocation = tvLocation;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventInTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is created detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventInTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, which needs parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_event_in_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventInTimelineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view itself serves as the background layout.
      ThemeLinearLayout layoutBackground = (ThemeLinearLayout) rootView;

      // Because the root is cast before any lookup, a root that is not a ThemeLinearLayout throws
      // ClassCastException before any missing-ID check can run.
      id = R.id.layout_location;
      ThemeLinearLayout layoutLocation = ViewBindings.findChildViewById(rootView, id);
      // This is the first break point, and id was set just above, so the throw always has a valid
      // ID to name.
      if (layoutLocation == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      ThemeTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_location;
      ThemeTextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casts the same root a second time; it cannot fail here, because the earlier cast would
      // already have thrown.
      return new ItemEventInTimelineBinding((ThemeLinearLayout) rootView, layoutBackground,
          layoutLocation, tvDesc, tvLocation, tvTitle);
    }
    // The missing view is named by its resource name, such as package:id/tv_location, in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
