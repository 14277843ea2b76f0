/*
 * Binds the fragment_menstrual_period layout to typed fields: a menstrual calendar view, a toolbar
 * and its container, edit, list and today buttons, text views for the selected entry and for
 * today, a horizontal scroll view, a content card and three plain views. The inflate overloads
 * produce the root and hand it to bind. bind checks fourteen views in a fixed order and builds the
 * binding only when every one of them is present.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeImageButton;
import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeRelativeLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;
import me.sysavan.calendar.view.calendar2.MenstrualCalendarView;

public final class FragmentMenstrualPeriodBinding implements ViewBinding {
  @NonNull
  private final ThemeRelativeLayout rootView;

  @NonNull
  public final ThemeButton btnEdit;

  @NonNull
  public final MenstrualCalendarView calendarView;

  @NonNull
  public final MaterialCardView cardContent;

  @NonNull
  public final ThemeImageButton ibList;

  @NonNull
  public final ThemeImageButton ibToday;

  @NonNull
  public final HorizontalScrollView layoutTip;

  @NonNull
  public final ThemeLinearLayout layoutToolbar;

  @NonNull
  public final ThemeToolbar toolbar;

  @NonNull
  public final ThemeTextView tvSelectedContent;

  @NonNull
  public final ThemeTextView tvSelectedTitle;

  @NonNull
  public final ThemeTextView tvToday;

  /**
   * Typed only as View, so callers get no widget-specific methods for these last three fields and
   * must cast if they need more.
   */
  @NonNull
  public final View viewMenstrualColor;

  @NonNull
  public final View viewMenstrualPreviewColor;

  @NonNull
  public final View viewSafe;

  /**
   * Private so every instance comes from bind, which guarantees the fourteen references are
   * non-null.
   */
  private FragmentMenstrualPeriodBinding(@NonNull ThemeRelativeLayout rootView,
      @NonNull ThemeButton btnEdit, @NonNull MenstrualCalendarView calendarView,
      @NonNull MaterialCardView cardContent, @NonNull ThemeImageButton ibList,
      @NonNull ThemeImageButton ibToday, @NonNull HorizontalScrollView layoutTip,
      @NonNull ThemeLinearLayout layoutToolbar, @NonNull ThemeToolbar toolbar,
      @NonNull ThemeTextView tvSelectedContent, @NonNull ThemeTextView tvSelectedTitle,
      @NonNull ThemeTextView tvToday, @NonNull View viewMenstrualColor,
      @NonNull View viewMenstrualPreviewColor, @NonNull View viewSafe) {
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.calendarView = calendarView;
    this.cardContent = cardContent;
    this.ibList = ibList;
    this.ibToday = ibToday;
    this.layoutTip = layoutTip;
    this.layoutToolbar = layoutToolbar;
    this.toolbar = toolbar;
    this.tvSelectedContent = tvSelectedContent;
    this.tvSelectedTitle = tvSelectedTitle;
    this.tvToday = tvToday;
    this.viewMenstrualColor = viewMenstrualColor;
    this.viewMenstrualPreviewColor = viewMenstrualPreviewColor;
    this.viewSafe = viewSafe;
  }

  @Override
  @NonNull
  public ThemeRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenstrualPeriodBinding inflate(@NonNull LayoutInflater inflater) {
    // For callers with no container: the root is inflated without parent layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenstrualPeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, so this call returns the layout's own
    // root rather than the parent, and bind receives the right view. Attaching is then done by
    // hand.
    View root = inflater.inflate(R.layout.fragment_menstrual_period, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenstrualPeriodBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The labeled block is the single exit for failures: each check breaks out with id still set
    // to the view it failed on. For instance, if tv_today is absent, the first ten lookups have
    // passed, id equals R.id.tv_today, and the thrown message ends with that view's resource name.
    missingId: {
      id = R.id.btn_edit;
      ThemeButton btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.calendar_view;
      MenstrualCalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.card_content;
      MaterialCardView cardContent = ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }

      id = R.id.ib_list;
      ThemeImageButton ibList = ViewBindings.findChildViewById(rootView, id);
      if (ibList == null) {
        break missingId;
      }

      id = R.id.ib_today;
      ThemeImageButton ibToday = ViewBindings.findChildViewById(rootView, id);
      if (ibToday == null) {
        break missingId;
      }

      id = R.id.layout_tip;
      HorizontalScrollView layoutTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutTip == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ThemeLinearLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      // toolbar is checked after layoutToolbar, but the order only decides which missing id is
      // reported when several are absent. The search for each id does not depend on the others.
      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_selected_content;
      ThemeTextView tvSelectedContent = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedContent == null) {
        break missingId;
      }

      id = R.id.tv_selected_title;
      ThemeTextView tvSelectedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedTitle == null) {
        break missingId;
      }

      id = R.id.tv_today;
      ThemeTextView tvToday = ViewBindings.findChildViewById(rootView, id);
      if (tvToday == null) {
        break missingId;
      }

      id = R.id.view_menstrual_color;
      View viewMenstrualColor = ViewBindings.findChildViewById(rootView, id);
      if (viewMenstrualColor == null) {
        break missingId;
      }

      id = R.id.view_menstrual_preview_color;
      View viewMenstrualPreviewColor = ViewBindings.findChildViewById(rootView, id);
      if (viewMenstrualPreviewColor == null) {
        break missingId;
      }

      id = R.id.view_safe;
      View viewSafe = ViewBindings.findChildViewById(rootView, id);
      if (viewSafe == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned views. The root cast throws
      // ClassCastException if the layout's root is not a ThemeRelativeLayout.
      return new FragmentMenstrualPeriodBinding((ThemeRelativeLayout) rootView, btnEdit,
          calendarView, cardContent, ibList, ibToday, layoutTip, layoutToolbar, toolbar,
          tvSelectedContent, tvSelectedTitle, tvToday, viewMenstrualColor,
          viewMenstrualPreviewColor, viewSafe);
    }
    // getResourceName turns the numeric id into its package:type/entry form so the error message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
