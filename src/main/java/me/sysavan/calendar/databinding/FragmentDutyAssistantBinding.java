/*
 * Wraps the fragment_duty_assistant layout in a typed holder whose fields point at fourteen of its
 * child views. Callers can build it two ways: one of the inflate overloads creates the tree and
 * always ends in bind, or an existing view tree is passed straight to bind. bind finds each child
 * by ID beneath the root and stops at the first one it cannot find. Only after every lookup
 * succeeds does it call the private constructor, so a finished binding never holds a null view.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeImageButton;
import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;
import me.sysavan.calendar.view.AutoThemeCardView;
import me.sysavan.calendar.view.calendar2.DutyCalendarView;

/**
 * Nothing changes after construction: every view reference is final and set once. The constructor
 * is private, so bind is the only way to get an instance.
 */
public final class FragmentDutyAssistantBinding implements ViewBinding {
  /**
   * bind casts the view it receives to ThemeLinearLayout after all lookups succeed, so a tree with
   * any other kind of root fails there with ClassCastException.
   */
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final MaterialButton btnDelete;

  @NonNull
  public final ThemeButton btnSave;

  @NonNull
  public final DutyCalendarView calendarView;

  @NonNull
  public final AutoThemeCardView cardInfo;

  @NonNull
  public final ThemeImageButton ibToday;

  @NonNull
  public final ThemeImageView ivShare;

  @NonNull
  public final FrameLayout layoutEmpty;

  @NonNull
  public final FrameLayout layoutToday;

  @NonNull
  public final ThemeLinearLayout layoutToolbar;

  @NonNull
  public final RecyclerView listInfos;

  @NonNull
  public final ThemeToolbar toolbar;

  @NonNull
  public final ThemeTextView tvToday;

  @NonNull
  public final ViewPager2 viewPagerInfos;

  /**
   * This is the ViewStub as found at bind time. A ViewStub removes itself from the hierarchy once
   * it is inflated, so after that this reference no longer sits in the tree.
   */
  @NonNull
  public final ViewStub viewStubDisable;

  /**
   * The constructor only stores references and checks nothing. It relies on bind having resolved
   * every argument to a non-null view.
   */
  private FragmentDutyAssistantBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull MaterialButton btnDelete, @NonNull ThemeButton btnSave,
      @NonNull DutyCalendarView calendarView, @NonNull AutoThemeCardView cardInfo,
      @NonNull ThemeImageButton ibToday, @NonNull ThemeImageView ivShare,
      @NonNull FrameLayout layoutEmpty, @NonNull FrameLayout layoutToday,
      @NonNull ThemeLinearLayout layoutToolbar, @NonNull RecyclerView listInfos,
      @NonNull ThemeToolbar toolbar, @NonNull ThemeTextView tvToday,
      @NonNull ViewPager2 viewPagerInfos, @NonNull ViewStub viewStubDisable) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnSave = btnSave;
    this.calendarView = calendarView;
    this.cardInfo = cardInfo;
    this.ibToday = ibToday;
    this.ivShare = ivShare;
    this.layoutEmpty = layoutEmpty;
    this.layoutToday = layoutToday;
    this.layoutToolbar = layoutToolbar;
    this.listInfos = listInfos;
    this.toolbar = toolbar;
    this.tvToday = tvToday;
    this.viewPagerInfos = viewPagerInfos;
    this.viewStubDisable = viewStubDisable;
  }

  /**
   * Returns the concrete ThemeLinearLayout type instead of View, so callers get the root's real
   * type without a cast.
   */
  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no container, so the root gets no layout params from a parent and stays
   * detached.
   */
  @NonNull
  public static FragmentDutyAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDutyAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build layout params that suit it. Attaching
    // stays false here so that inflate returns the layout's own top view rather than the parent,
    // and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_duty_assistant, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree that holds this layout, including one inflated elsewhere. Lookups run in
   * the fixed order below, so when several IDs are missing only the first one checked is reported.
   */
  @NonNull
  public static FragmentDutyAssistantBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is overwritten before every lookup, so after a break it still names the view that came
    // back null. Example: btn_delete is found but btn_save is absent, so the block is left with id
    // equal to R.id.btn_save, and the message ends with that resource's name.
    missingId: {
      id = R.id.btn_delete;
      MaterialButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_save;
      ThemeButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.calendar_view;
      DutyCalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.card_info;
      AutoThemeCardView cardInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardInfo == null) {
        break missingId;
      }

      id = R.id.ibToday;
      ThemeImageButton ibToday = ViewBindings.findChildViewById(rootView, id);
      if (ibToday == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ThemeImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      FrameLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.layout_today;
      FrameLayout layoutToday = ViewBindings.findChildViewById(rootView, id);
      if (layoutToday == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ThemeLinearLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.list_infos;
      RecyclerView listInfos = ViewBindings.findChildViewById(rootView, id);
      if (listInfos == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_today;
      ThemeTextView tvToday = ViewBindings.findChildViewById(rootView, id);
      if (tvToday == null) {
        break missingId;
      }

      id = R.id.view_pager_infos;
      ViewPager2 viewPagerInfos = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerInfos == null) {
        break missingId;
      }

      id = R.id.view_stub_disable;
      ViewStub viewStubDisable = ViewBindings.findChildViewById(rootView, id);
      if (viewStubDisable == null) {
        break missingId;
      }

      // Execution reaches this line only when all fourteen lookups returned non-null views.
      return new FragmentDutyAssistantBinding((ThemeLinearLayout) rootView, btnDelete, btnSave,
          calendarView, cardInfo, ibToday, ivShare, layoutEmpty, layoutToday, layoutToolbar,
          listInfos, toolbar, tvToday, viewPagerInfos, viewStubDisable);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, which reads far
    // better in a crash than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
