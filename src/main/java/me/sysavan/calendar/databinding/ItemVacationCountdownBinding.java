/*
 * Gives typed, checked access to the four text views of the item_vacation_countdown layout. Either
 * inflate overload builds the view tree from that layout and passes its root to bind. bind finds
 * each child by id, stops at the first one that is absent and builds a holder of final references.
 * bind can also be called directly on a tree that was inflated elsewhere, as long as it came from
 * this layout. getRoot returns the outer RelativeLayout, which is the view a caller adds to its
 * parent or list.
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

import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class ItemVacationCountdownBinding implements ViewBinding {
  /**
   * Outermost view of the layout. It is typed RelativeLayout because bind casts the root to that
   * type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ThemeTextView tvCountdown;

  @NonNull
  public final ThemeTextView tvRest;

  @NonNull
  public final ThemeTextView tvTitle;

  @NonNull
  public final ThemeTextView tvWork;

  private ItemVacationCountdownBinding(@NonNull RelativeLayout rootView,
      @NonNull ThemeTextView tvCountdown, @NonNull ThemeTextView tvRest,
      @NonNull ThemeTextView tvTitle, @NonNull ThemeTextView tvWork) {
    this.rootView = rootView;
    this.tvCountdown = tvCountdown;
    this.tvRest = tvRest;
    this.tvTitle = tvTitle;
    this.tvWork = tvWork;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVacationCountdownBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the XML are not applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVacationCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the layout's own root rather than the
    // parent, and bind gets the view it expects. A non-null parent still supplies layout params.
    // When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_vacation_countdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVacationCountdownBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tv_countdown;
      ThemeTextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tv_rest;
      ThemeTextView tvRest = ViewBindings.findChildViewById(rootView, id);
      if (tvRest == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_work;
      ThemeTextView tvWork = ViewBindings.findChildViewById(rootView, id);
      if (tvWork == null) {
        break missingId;
      }

      return new ItemVacationCountdownBinding((RelativeLayout) rootView, tvCountdown, tvRest,
          tvTitle, tvWork);
    }
    // Reached only through a break, with id holding the first absent view. For example, if tv_rest
    // is missing, tv_countdown is found first, id becomes R.id.tv_rest, and the message ends with
    // that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
