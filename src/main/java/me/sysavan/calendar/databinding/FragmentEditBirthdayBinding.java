/*
 * Binds the fragment_edit_birthday layout to typed references. The static inflate overloads build
 * the view tree and hand its root to bind, which looks up twenty-six child views by id and passes
 * them, with the root, to the private constructor. The resulting object exposes each child through
 * a final field and the root through getRoot. A caller either inflates here or calls bind on a
 * tree it inflated itself; on both paths every listed id must resolve, or bind throws before any
 * binding exists.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;

import me.sysavan.base.view.theme.ThemeEditText;
import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.base.view.theme.ThemeLayer;
import me.sysavan.base.view.theme.ThemeSpaceView;
import me.sysavan.base.view.theme.ThemeSwitch;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

/**
 * Does nothing beyond storage: every field is set once in the constructor, so a binding stays tied
 * to the one view tree it was built from, and a fresh tree needs a new inflate or bind.
 */
public final class FragmentEditBirthdayBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout; callers reach it only through getRoot, which
   * returns this same instance on every call.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChipGroup chipPersonGroup;

  @NonNull
  public final ThemeSpaceView divDate;

  @NonNull
  public final ThemeSpaceView divLunar;

  @NonNull
  public final ThemeSpaceView divPerson;

  @NonNull
  public final ThemeSpaceView divRemark;

  @NonNull
  public final ThemeSpaceView divTitle;

  @NonNull
  public final ThemeEditText etPerson;

  @NonNull
  public final ThemeEditText etRemark;

  @NonNull
  public final ThemeEditText etTitle;

  @NonNull
  public final ThemeImageView ivColor;

  /**
   * Typed as a plain AppCompatImageView rather than one of the themed image views used by the
   * neighbouring fields, so only that class's API is available on it.
   */
  @NonNull
  public final AppCompatImageView ivColorValue;

  @NonNull
  public final ThemeImageView ivDesc;

  @NonNull
  public final ThemeImageView ivNotification;

  @NonNull
  public final ThemeImageView ivPerson;

  @NonNull
  public final ThemeImageView ivTime;

  @NonNull
  public final ThemeLayer layerEventColor;

  @NonNull
  public final ThemeLayer layerNotification;

  @NonNull
  public final ThemeSwitch switchLunar;

  @NonNull
  public final ThemeSwitch switchYear;

  @NonNull
  public final ThemeTextView tvColor;

  @NonNull
  public final ThemeTextView tvDate;

  @NonNull
  public final ThemeTextView tvDateValue;

  @NonNull
  public final ThemeTextView tvLunar;

  @NonNull
  public final ThemeTextView tvNotification;

  @NonNull
  public final ThemeTextView tvNotificationValue;

  @NonNull
  public final ThemeTextView tvYear;

  private FragmentEditBirthdayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChipGroup chipPersonGroup, @NonNull ThemeSpaceView divDate,
      @NonNull ThemeSpaceView divLunar, @NonNull ThemeSpaceView divPerson,
      @NonNull ThemeSpaceView divRemark, @NonNull ThemeSpaceView divTitle,
      @NonNull ThemeEditText etPerson, @NonNull ThemeEditText etRemark,
      @NonNull ThemeEditText etTitle, @NonNull ThemeImageView ivColor,
      @NonNull AppCompatImageView ivColorValue, @NonNull ThemeImageView ivDesc,
      @NonNull ThemeImageView ivNotification, @NonNull ThemeImageView ivPerson,
      @NonNull ThemeImageView ivTime, @NonNull ThemeLayer layerEventColor,
      @NonNull ThemeLayer layerNotification, @NonNull ThemeSwitch switchLunar,
      @NonNull ThemeSwitch switchYear, @NonNull ThemeTextView tvColor,
      @NonNull ThemeTextView tvDate, @NonNull ThemeTextView tvDateValue,
      @NonNull ThemeTextView tvLunar, @NonNull ThemeTextView tvNotification,
      @NonNull ThemeTextView tvNotificationValue, @NonNull ThemeTextView tvYear) {
    this.rootView = rootView;
    this.chipPersonGroup = chipPersonGroup;
    this.divDate = divDate;
    this.divLunar = divLunar;
    this.divPerson = divPerson;
    this.divRemark = divRemark;
    this.divTitle = divTitle;
    this.etPerson = etPerson;
    this.etRemark = etRemark;
    this.etTitle = etTitle;
    this.ivColor = ivColor;
    this.ivColorValue = ivColorValue;
    this.ivDesc = ivDesc;
    this.ivNotification = ivNotification;
    this.ivPerson = ivPerson;
    this.ivTime = ivTime;
    this.layerEventColor = layerEventColor;
    this.layerNotification = layerNotification;
    this.switchLunar = switchLunar;
    this.switchYear = switchYear;
    this.tvColor = tvColor;
    this.tvDate = tvDate;
    this.tvDateValue = tvDateValue;
    this.tvLunar = tvLunar;
    this.tvNotification = tvNotification;
    this.tvNotificationValue = tvNotificationValue;
    this.tvYear = tvYear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view bind received, already cast to ConstraintLayout.
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater has nothing to build LayoutParams from, and the
   * root's own layout_ attributes are not applied until something adds it to a container.
   */
  @NonNull
  public static FragmentEditBirthdayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditBirthdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the parent is passed only so LayoutInflater can derive
    // LayoutParams for the root, and attaching is done by hand just below.
    View root = inflater.inflate(R.layout.fragment_edit_birthday, parent, false);
    // With attachToParent true, the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is added before bind runs, so if bind throws, the root is already left inside
    // parent.
    return bind(root);
  }

  /**
   * Walks the ids in a fixed order inside the labeled missingId block; the first lookup that
   * returns null breaks out, leaving id set to that absent id. For example, if div_lunar is
   * absent, chip_person_group and div_date resolve, id then holds R.id.div_lunar, and the
   * exception message names that resource. A view found under the right id but of another class
   * fails with ClassCastException instead, because the generic lookup result is cast on
   * assignment.
   */
  @NonNull
  public static FragmentEditBirthdayBinding bind(@NonNull View rootView) {
    // Declared outside the block so its last value survives the break and can be turned into a
    // name for the error.
    int id;
    missingId: {
      id = R.id.chip_person_group;
      ChipGroup chipPersonGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipPersonGroup == null) {
        break missingId;
      }

      id = R.id.div_date;
      ThemeSpaceView divDate = ViewBindings.findChildViewById(rootView, id);
      if (divDate == null) {
        break missingId;
      }

      id = R.id.div_lunar;
      ThemeSpaceView divLunar = ViewBindings.findChildViewById(rootView, id);
      if (divLunar == null) {
        break missingId;
      }

      id = R.id.div_person;
      ThemeSpaceView divPerson = ViewBindings.findChildViewById(rootView, id);
      if (divPerson == null) {
        break missingId;
      }

      id = R.id.div_remark;
      ThemeSpaceView divRemark = ViewBindings.findChildViewById(rootView, id);
      if (divRemark == null) {
        break missingId;
      }

      id = R.id.div_title;
      ThemeSpaceView divTitle = ViewBindings.findChildViewById(rootView, id);
      if (divTitle == null) {
        break missingId;
      }

      id = R.id.et_person;
      ThemeEditText etPerson = ViewBindings.findChildViewById(rootView, id);
      if (etPerson == null) {
        break missingId;
      }

      id = R.id.et_remark;
      ThemeEditText etRemark = ViewBindings.findChildViewById(rootView, id);
      if (etRemark == null) {
        break missingId;
      }

      id = R.id.et_title;
      ThemeEditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.iv_color;
      ThemeImageView ivColor = ViewBindings.findChildViewById(rootView, id);
      if (ivColor == null) {
        break missingId;
      }

      id = R.id.iv_color_value;
      AppCompatImageView ivColorValue = ViewBindings.findChildViewById(rootView, id);
      if (ivColorValue == null) {
        break missingId;
      }

      id = R.id.iv_desc;
      ThemeImageView ivDesc = ViewBindings.findChildViewById(rootView, id);
      if (ivDesc == null) {
        break missingId;
      }

      id = R.id.iv_notification;
      ThemeImageView ivNotification = ViewBindings.findChildViewById(rootView, id);
      if (ivNotification == null) {
        break missingId;
      }

      id = R.id.iv_person;
      ThemeImageView ivPerson = ViewBindings.findChildViewById(rootView, id);
      if (ivPerson == null) {
        break missingId;
      }

      id = R.id.iv_time;
      ThemeImageView ivTime = ViewBindings.findChildViewById(rootView, id);
      if (ivTime == null) {
        break missingId;
      }

      id = R.id.layer_event_color;
      ThemeLayer layerEventColor = ViewBindings.findChildViewById(rootView, id);
      if (layerEventColor == null) {
        break missingId;
      }

      id = R.id.layer_notification;
      ThemeLayer layerNotification = ViewBindings.findChildViewById(rootView, id);
      if (layerNotification == null) {
        break missingId;
      }

      id = R.id.switch_lunar;
      ThemeSwitch switchLunar = ViewBindings.findChildViewById(rootView, id);
      if (switchLunar == null) {
        break missingId;
      }

      id = R.id.switch_year;
      ThemeSwitch switchYear = ViewBindings.findChildViewById(rootView, id);
      if (switchYear == null) {
        break missingId;
      }

      id = R.id.tv_color;
      ThemeTextView tvColor = ViewBindings.findChildViewById(rootView, id);
      if (tvColor == null) {
        break missingId;
      }

      id = R.id.tv_date;
      ThemeTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_date_value;
      ThemeTextView tvDateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDateValue == null) {
        break missingId;
      }

      id = R.id.tv_lunar;
      ThemeTextView tvLunar = ViewBindings.findChildViewById(rootView, id);
      if (tvLunar == null) {
        break missingId;
      }

      id = R.id.tv_notification;
      ThemeTextView tvNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvNotification == null) {
        break missingId;
      }

      id = R.id.tv_notification_value;
      ThemeTextView tvNotificationValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationValue == null) {
        break missingId;
      }

      id = R.id.tv_year;
      ThemeTextView tvYear = ViewBindings.findChildViewById(rootView, id);
      if (tvYear == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a ConstraintLayout, and
      // it is only checked after all children have resolved.
      return new FragmentEditBirthdayBinding((ConstraintLayout) rootView, chipPersonGroup, divDate,
          divLunar, divPerson, divRemark, divTitle, etPerson, etRemark, etTitle, ivColor,
          ivColorValue, ivDesc, ivNotification, ivPerson, ivTime, layerEventColor,
          layerNotification, switchLunar, switchYear, tvColor, tvDate, tvDateValue, tvLunar,
          tvNotification, tvNotificationValue, tvYear);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers never receive a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
