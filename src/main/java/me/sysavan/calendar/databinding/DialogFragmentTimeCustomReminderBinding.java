/*
 * Binds the dialog_fragment_time_custom_reminder layout: three ThemeEditText fields named etDay,
 * etHour and etMinute, the three ThemeTextInputLayout containers named for the same units, and two
 * ThemeTextView labels. inflate creates the tree from the layout and passes it to bind, which
 * resolves the eight ids in turn and builds the instance through the private constructor. If any
 * id cannot be found beneath the root, bind stops at that id and throws a NullPointerException
 * with its resource name, so no partly filled binding is returned.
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

import me.sysavan.base.view.theme.ThemeEditText;
import me.sysavan.base.view.theme.ThemeTextInputLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class DialogFragmentTimeCustomReminderBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ThemeEditText etDay;

  @NonNull
  public final ThemeEditText etHour;

  @NonNull
  public final ThemeEditText etMinute;

  @NonNull
  public final ThemeTextInputLayout layoutDay;

  @NonNull
  public final ThemeTextInputLayout layoutHour;

  @NonNull
  public final ThemeTextInputLayout layoutMinute;

  @NonNull
  public final ThemeTextView tvBefore;

  @NonNull
  public final ThemeTextView tvTime;

  /**
   * Parameters follow the order in which bind checks the ids: the edit texts, then their layouts,
   * then the two labels.
   */
  private DialogFragmentTimeCustomReminderBinding(@NonNull LinearLayout rootView,
      @NonNull ThemeEditText etDay, @NonNull ThemeEditText etHour, @NonNull ThemeEditText etMinute,
      @NonNull ThemeTextInputLayout layoutDay, @NonNull ThemeTextInputLayout layoutHour,
      @NonNull ThemeTextInputLayout layoutMinute, @NonNull ThemeTextView tvBefore,
      @NonNull ThemeTextView tvTime) {
    this.rootView = rootView;
    this.etDay = etDay;
    this.etHour = etHour;
    this.etMinute = etMinute;
    this.layoutDay = layoutDay;
    this.layoutHour = layoutHour;
    this.layoutMinute = layoutMinute;
    this.tvBefore = tvBefore;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentTimeCustomReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root, leaving it to the caller to add it to a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentTimeCustomReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for LayoutParams; attaching is left to the addView call below, so the
    // root is added once.
    View root = inflater.inflate(R.layout.dialog_fragment_time_custom_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentTimeCustomReminderBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its resource id.
    int id;
    // The first null wins: with etHour and tvTime both absent, id is left at R.id.etHour when the
    // block breaks, so etHour is the one reported.
    missingId: {
      id = R.id.etDay;
      ThemeEditText etDay = ViewBindings.findChildViewById(rootView, id);
      if (etDay == null) {
        break missingId;
      }

      id = R.id.etHour;
      ThemeEditText etHour = ViewBindings.findChildViewById(rootView, id);
      if (etHour == null) {
        break missingId;
      }

      id = R.id.etMinute;
      ThemeEditText etMinute = ViewBindings.findChildViewById(rootView, id);
      if (etMinute == null) {
        break missingId;
      }

      id = R.id.layoutDay;
      ThemeTextInputLayout layoutDay = ViewBindings.findChildViewById(rootView, id);
      if (layoutDay == null) {
        break missingId;
      }

      id = R.id.layoutHour;
      ThemeTextInputLayout layoutHour = ViewBindings.findChildViewById(rootView, id);
      if (layoutHour == null) {
        break missingId;
      }

      id = R.id.layoutMinute;
      ThemeTextInputLayout layoutMinute = ViewBindings.findChildViewById(rootView, id);
      if (layoutMinute == null) {
        break missingId;
      }

      id = R.id.tvBefore;
      ThemeTextView tvBefore = ViewBindings.findChildViewById(rootView, id);
      if (tvBefore == null) {
        break missingId;
      }

      id = R.id.tvTime;
      ThemeTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Needs a LinearLayout root; any other type throws ClassCastException.
      return new DialogFragmentTimeCustomReminderBinding((LinearLayout) rootView, etDay, etHour,
          etMinute, layoutDay, layoutHour, layoutMinute, tvBefore, tvTime);
    }
    // getResourceName maps the int id to a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
