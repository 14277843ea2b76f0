/*
 * Binds an event row used in a list: a FrameLayout root with a card, a constraint-layout
 * background, a barrier, two icons, four text views and a color view. inflate creates the tree and
 * bind finds all ten children in a fixed order, throwing a NullPointerException that names the
 * first missing ID. Every public field is non-null once an instance exists, and the instance keeps
 * no state beyond these references.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

@SuppressWarnings({"all", "unchecked", "unused"})
public final class ItemEventInListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final MaterialCardView cardBackground;

  @NonNull
  public final ThemeImageView ivLocation;

  @NonNull
  public final ThemeImageView ivTimeIcon;

  @NonNull
  public final ConstraintLayout layoutBackground;

  @NonNull
  public final ThemeTextView tvDesc;

  @NonNull
  public final ThemeTextView tvLocation;

  @NonNull
  public final ThemeTextView tvTime;

  @NonNull
  public final ThemeTextView tvTitle;

  // Typed as a plain View, so the layout may use any view class under view_color without breaking
  // the lookup.
  @NonNull
  public final View viewColor;

  private ItemEventInListBinding(@NonNull FrameLayout rootView, @NonNull Barrier barrier,
      @NonNull MaterialCardView cardBackground, @NonNull ThemeImageView ivLocation,
      @NonNull ThemeImageView ivTimeIcon, @NonNull ConstraintLayout layoutBackground,
      @NonNull ThemeTextView tvDesc, @NonNull ThemeTextView tvLocation,
      @NonNull ThemeTextView tvTime, @NonNull ThemeTextView tvTitle, @NonNull View viewColor) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.cardBackground = cardBackground;
    this.ivLocation = ivLocation;
    this.ivTimeIcon = ivTimeIcon;
    this.layoutBackground = layoutBackground;
    this.tvDesc = tvDesc;
    this.tvLocation = tvLocation;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.viewColor = viewColor;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventInListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without parent-derived layout params; the caller
    // must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventInListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; when attachToParent is true, addView below needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_event_in_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventInListBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves it naming the view that was missing.
    missingId: {
      // This ID comes from the Material library's R class, not the app's R, so the layout's
      // Barrier must use that library ID for the lookup to find it.
      id = com.google.android.material.R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.cardBackground;
      // A view of another class under cardBackground would throw ClassCastException at this
      // assignment rather than return null.
      MaterialCardView cardBackground = ViewBindings.findChildViewById(rootView, id);
      if (cardBackground == null) {
        break missingId;
      }

      id = R.id.iv_location;
      ThemeImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.iv_time_icon;
      ThemeImageView ivTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeIcon == null) {
        break missingId;
      }

      id = R.id.layout_background;
      ConstraintLayout layoutBackground = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackground == null) {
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

      id = R.id.view_color;
      // The lookup needs only a View here, so only a missing ID, never the view's class, can make
      // this step fail.
      View viewColor = ViewBindings.findChildViewById(rootView, id);
      if (viewColor == null) {
        break missingId;
      }

      // The root must be a FrameLayout; this cast runs only after all ten children are found, so a
      // wrong root class fails here.
      return new ItemEventInListBinding((FrameLayout) rootView, barrier, cardBackground, ivLocation,
          ivTimeIcon, layoutBackground, tvDesc, tvLocation, tvTime, tvTitle, viewColor);
    }
    // The message uses the resource name, such as package:id/tv_desc, which is readable where the
    // raw integer would not be.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
