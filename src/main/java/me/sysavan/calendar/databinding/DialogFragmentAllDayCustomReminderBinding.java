/*
 * Inflates the dialog_fragment_all_day_custom_reminder layout, or wraps an already inflated one,
 * and exposes its root and three child views as typed fields. Both inflate overloads funnel into
 * bind, which looks up each required id under the root in turn. It either builds the binding or
 * throws, naming the first id it could not find.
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

public final class DialogFragmentAllDayCustomReminderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ThemeEditText etNum;

  @NonNull
  public final ThemeTextInputLayout layoutNum;

  @NonNull
  public final ThemeTextView tvTime;

  /**
   * Private, so each instance comes from bind after all three lookups have returned non-null
   * views; the final fields are never reassigned.
   */
  private DialogFragmentAllDayCustomReminderBinding(@NonNull LinearLayout rootView,
      @NonNull ThemeEditText etNum, @NonNull ThemeTextInputLayout layoutNum,
      @NonNull ThemeTextView tvTime) {
    this.rootView = rootView;
    this.etNum = etNum;
    this.layoutNum = layoutNum;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentAllDayCustomReminderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no container-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentAllDayCustomReminderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater only uses parent to build the root's layout
    // params. Attachment happens in the addView below, which throws NullPointerException if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.dialog_fragment_all_day_custom_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentAllDayCustomReminderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Any break skips the constructor and falls to the error code after the block, with id left at
    // the lookup that failed.
    missingId: {
      id = R.id.et_num;
      ThemeEditText etNum = ViewBindings.findChildViewById(rootView, id);
      if (etNum == null) {
        break missingId;
      }

      id = R.id.layout_num;
      ThemeTextInputLayout layoutNum = ViewBindings.findChildViewById(rootView, id);
      if (layoutNum == null) {
        break missingId;
      }

      id = R.id.tv_time;
      ThemeTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new DialogFragmentAllDayCustomReminderBinding((LinearLayout) rootView, etNum,
          layoutNum, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
