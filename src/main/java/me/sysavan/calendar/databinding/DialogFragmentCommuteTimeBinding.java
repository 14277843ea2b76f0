/*
 * Inflates the dialog_fragment_commute_time layout, or binds an existing one, and exposes a
 * LinearLayout root plus two LinearLayout containers and two ThemeTextViews. bind checks the four
 * ids in a fixed order and throws on the first absent one. Otherwise it returns an immutable
 * holder of the found views.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class DialogFragmentCommuteTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutEndTime;

  @NonNull
  public final LinearLayout layoutStartTime;

  @NonNull
  public final ThemeTextView tvEndTime;

  @NonNull
  public final ThemeTextView tvStartTime;

  /**
   * The two LinearLayout fields share a type, so only their ids tell them apart; swapping
   * layout_end_time and layout_start_time in the XML would still bind without error.
   */
  private DialogFragmentCommuteTimeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutEndTime, @NonNull LinearLayout layoutStartTime,
      @NonNull ThemeTextView tvEndTime, @NonNull ThemeTextView tvStartTime) {
    this.rootView = rootView;
    this.layoutEndTime = layoutEndTime;
    this.layoutStartTime = layoutStartTime;
    this.tvEndTime = tvEndTime;
    this.tvStartTime = tvStartTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentCommuteTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentCommuteTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params, and attachment is decided by attachToParent. Passing
    // true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_fragment_commute_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentCommuteTimeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // With layout_end_time present but tv_end_time missing, the block exits at the third check and
    // the error names tv_end_time.
    missingId: {
      id = R.id.layout_end_time;
      LinearLayout layoutEndTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutEndTime == null) {
        break missingId;
      }

      id = R.id.layout_start_time;
      LinearLayout layoutStartTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutStartTime == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      ThemeTextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      ThemeTextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root view is not a LinearLayout.
      return new DialogFragmentCommuteTimeBinding((LinearLayout) rootView, layoutEndTime,
          layoutStartTime, tvEndTime, tvStartTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
