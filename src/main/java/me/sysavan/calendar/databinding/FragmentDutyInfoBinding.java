/*
 * Binds the fragment_duty_info layout, a FrameLayout root holding eight required child views: a
 * card, two date rows with their texts, a list, a spinner and a title text. Callers inflate
 * through one of the overloads, both ending in bind, or bind an existing tree directly. bind looks
 * each child up by ID in a fixed order and gives up at the first miss with a NullPointerException
 * naming that ID. Otherwise it hands all views to the private constructor, so every public field
 * is non-null.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;
import me.sysavan.calendar.view.AutoThemeCardView;

/**
 * All references are final and assigned once. Construction happens only inside bind.
 */
public final class FragmentDutyInfoBinding implements ViewBinding {
  /**
   * The root is a plain FrameLayout. bind casts to it after the lookups, so a different root type
   * raises ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AutoThemeCardView cardBackground;

  @NonNull
  public final ThemeLinearLayout layoutEndDate;

  @NonNull
  public final ThemeLinearLayout layoutStartDate;

  @NonNull
  public final RecyclerView listShift;

  @NonNull
  public final AppCompatSpinner spinner;

  @NonNull
  public final ThemeTextView tvCycleTitle;

  @NonNull
  public final ThemeTextView tvEndDate;

  @NonNull
  public final ThemeTextView tvStartDate;

  /**
   * No checks happen here; non-null arguments are bind's responsibility.
   */
  private FragmentDutyInfoBinding(@NonNull FrameLayout rootView,
      @NonNull AutoThemeCardView cardBackground, @NonNull ThemeLinearLayout layoutEndDate,
      @NonNull ThemeLinearLayout layoutStartDate, @NonNull RecyclerView listShift,
      @NonNull AppCompatSpinner spinner, @NonNull ThemeTextView tvCycleTitle,
      @NonNull ThemeTextView tvEndDate, @NonNull ThemeTextView tvStartDate) {
    this.rootView = rootView;
    this.cardBackground = cardBackground;
    this.layoutEndDate = layoutEndDate;
    this.layoutStartDate = layoutStartDate;
    this.listShift = listShift;
    this.spinner = spinner;
    this.tvCycleTitle = tvCycleTitle;
    this.tvEndDate = tvEndDate;
    this.tvStartDate = tvStartDate;
  }

  /**
   * Returns the root as FrameLayout, matching the cast performed in bind.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The result is unattached and has no layout params from any container.
   */
  @NonNull
  public static FragmentDutyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDutyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. Attachment is left false so the call returns
    // this layout's root, and adding it happens afterwards if requested.
    View root = inflater.inflate(R.layout.fragment_duty_info, parent, false);
    // This branch calls addView on parent, so a null parent with attachToParent set to true
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups go from card_background to tv_start_date, and the first missing ID ends the search.
   */
  @NonNull
  public static FragmentDutyInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before each search, so on break it names the failed view. Example: when
    // list_shift is absent, id stays at R.id.list_shift, and spinner, tv_cycle_title, tv_end_date
    // and tv_start_date are never searched.
    missingId: {
      id = R.id.card_background;
      AutoThemeCardView cardBackground = ViewBindings.findChildViewById(rootView, id);
      if (cardBackground == null) {
        break missingId;
      }

      id = R.id.layout_end_date;
      ThemeLinearLayout layoutEndDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutEndDate == null) {
        break missingId;
      }

      id = R.id.layout_start_date;
      ThemeLinearLayout layoutStartDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutStartDate == null) {
        break missingId;
      }

      id = R.id.list_shift;
      RecyclerView listShift = ViewBindings.findChildViewById(rootView, id);
      if (listShift == null) {
        break missingId;
      }

      id = R.id.spinner;
      AppCompatSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.tv_cycle_title;
      ThemeTextView tvCycleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCycleTitle == null) {
        break missingId;
      }

      id = R.id.tv_end_date;
      ThemeTextView tvEndDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDate == null) {
        break missingId;
      }

      id = R.id.tv_start_date;
      ThemeTextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      // This line runs only after all eight views were found.
      return new FragmentDutyInfoBinding((FrameLayout) rootView, cardBackground, layoutEndDate,
          layoutStartDate, listShift, spinner, tvCycleTitle, tvEndDate, tvStartDate);
    }
    // getResourceName gives a readable package:type/entry form of the missing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
