/*
 * Binds the duty_widget layout, whose root is a RelativeLayout. It exposes edit and exit buttons,
 * background and launch images, three linear layouts for dates, edit mode and week, and a
 * year-month text view. The inflate overloads create the view tree and hand it to bind. Bind
 * resolves every child by id and either returns a complete binding or throws a
 * NullPointerException naming the first missing id. All fields are final and set once, so the
 * binding points at the views that existed when bind ran.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.calendar.R;

public final class DutyWidgetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnEdit;

  @NonNull
  public final Button btnExit;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivLaunch;

  @NonNull
  public final LinearLayout layoutDates;

  @NonNull
  public final LinearLayout layoutEditMode;

  @NonNull
  public final LinearLayout layoutWeek;

  @NonNull
  public final TextView tvYearMonth;

  /**
   * Called only from bind after all eight children were found, so every public field is non-null.
   */
  private DutyWidgetBinding(@NonNull RelativeLayout rootView, @NonNull Button btnEdit,
      @NonNull Button btnExit, @NonNull ImageView ivBackground, @NonNull ImageView ivLaunch,
      @NonNull LinearLayout layoutDates, @NonNull LinearLayout layoutEditMode,
      @NonNull LinearLayout layoutWeek, @NonNull TextView tvYearMonth) {
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.btnExit = btnExit;
    this.ivBackground = ivBackground;
    this.ivLaunch = ivLaunch;
    this.layoutDates = layoutDates;
    this.layoutEditMode = layoutEditMode;
    this.layoutWeek = layoutWeek;
    this.tvYearMonth = tvYearMonth;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DutyWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no container supplies layout params and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DutyWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately not forwarded; the root is added by hand below so that bind
    // always gets the inflated root rather than the parent. A true flag with a null parent fails
    // at addView with NullPointerException.
    View root = inflater.inflate(R.layout.duty_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DutyWidgetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The search order is btn_edit, btn_exit, iv_background, iv_launch, layout_dates,
    // layout_edit_mode, layout_week, tv_year_month. For example, if only layout_dates is absent,
    // id holds R.id.layout_dates when the break runs, and layout_edit_mode onward are never
    // searched.
    missingId: {
      id = R.id.btn_edit;
      Button btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btn_exit;
      Button btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_launch;
      ImageView ivLaunch = ViewBindings.findChildViewById(rootView, id);
      if (ivLaunch == null) {
        break missingId;
      }

      id = R.id.layout_dates;
      LinearLayout layoutDates = ViewBindings.findChildViewById(rootView, id);
      if (layoutDates == null) {
        break missingId;
      }

      id = R.id.layout_edit_mode;
      LinearLayout layoutEditMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditMode == null) {
        break missingId;
      }

      id = R.id.layout_week;
      LinearLayout layoutWeek = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeek == null) {
        break missingId;
      }

      id = R.id.tv_year_month;
      TextView tvYearMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvYearMonth == null) {
        break missingId;
      }

      // The root must actually be a RelativeLayout; otherwise this cast throws ClassCastException
      // after all lookups have passed.
      return new DutyWidgetBinding((RelativeLayout) rootView, btnEdit, btnExit, ivBackground,
          ivLaunch, layoutDates, layoutEditMode, layoutWeek, tvYearMonth);
    }
    // The id left over from the failed step is converted to its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
