/*
 * Wraps the inflated almanac day layout in one object that holds a typed reference to each of its
 * required views. Callers either inflate the layout through one of the inflate overloads, which
 * both end in bind, or hand an existing root view to bind directly. bind looks up every child by
 * resource ID in a fixed order and builds the binding only when all are present; otherwise it
 * throws, naming the first ID it could not find. Once built, the object holds no other state and
 * none of its fields change.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import me.sysavan.base.view.theme.ThemeRelativeLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;
import me.sysavan.calendar.view.LuckTimeView;

/**
 * 专用于黄历的ViewBinding，集合了所有控件
 */
public final class FragmentAlmanacDayBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView cardInfo;

  @NonNull
  public final ThemeRelativeLayout layoutContent;

  @NonNull
  public final LuckTimeView luckTimeView;

  @NonNull
  public final ThemeTextView tvGzDate;

  /**
   * From here the text fields mostly come in pairs by name, such as tvJ and tvJTitle; bind looks
   * each one up on its own, so the layout must define both IDs of a pair.
   */
  @NonNull
  public final ThemeTextView tvJ;

  @NonNull
  public final ThemeTextView tvJTitle;

  @NonNull
  public final ThemeTextView tvJc12s;

  @NonNull
  public final ThemeTextView tvJc12sTitle;

  @NonNull
  public final ThemeTextView tvJsyq;

  @NonNull
  public final ThemeTextView tvJsyqTitle;

  @NonNull
  public final ThemeTextView tvLunar;

  @NonNull
  public final ThemeTextView tvPzbj;

  @NonNull
  public final ThemeTextView tvPzbjTitle;

  @NonNull
  public final ThemeTextView tvTimesTitle;

  @NonNull
  public final ThemeTextView tvTitle;

  @NonNull
  public final ThemeTextView tvTs;

  @NonNull
  public final ThemeTextView tvTsTitle;

  @NonNull
  public final ThemeTextView tvWuxing;

  @NonNull
  public final ThemeTextView tvWuxingTitle;

  @NonNull
  public final ThemeTextView tvXc;

  @NonNull
  public final ThemeTextView tvXcTitle;

  @NonNull
  public final ThemeTextView tvXingxiu;

  @NonNull
  public final ThemeTextView tvXingxiuTitle;

  @NonNull
  public final ThemeTextView tvXsyj;

  @NonNull
  public final ThemeTextView tvXsyjTitle;

  @NonNull
  public final ThemeTextView tvY;

  @NonNull
  public final ThemeTextView tvYTitle;

  @NonNull
  public final ThemeTextView tvZhishen;

  @NonNull
  public final ThemeTextView tvZhishenTitle;

  private FragmentAlmanacDayBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView cardInfo, @NonNull ThemeRelativeLayout layoutContent,
      @NonNull LuckTimeView luckTimeView, @NonNull ThemeTextView tvGzDate,
      @NonNull ThemeTextView tvJ, @NonNull ThemeTextView tvJTitle, @NonNull ThemeTextView tvJc12s,
      @NonNull ThemeTextView tvJc12sTitle, @NonNull ThemeTextView tvJsyq,
      @NonNull ThemeTextView tvJsyqTitle, @NonNull ThemeTextView tvLunar,
      @NonNull ThemeTextView tvPzbj, @NonNull ThemeTextView tvPzbjTitle,
      @NonNull ThemeTextView tvTimesTitle, @NonNull ThemeTextView tvTitle,
      @NonNull ThemeTextView tvTs, @NonNull ThemeTextView tvTsTitle, @NonNull ThemeTextView tvWuxing,
      @NonNull ThemeTextView tvWuxingTitle, @NonNull ThemeTextView tvXc,
      @NonNull ThemeTextView tvXcTitle, @NonNull ThemeTextView tvXingxiu,
      @NonNull ThemeTextView tvXingxiuTitle, @NonNull ThemeTextView tvXsyj,
      @NonNull ThemeTextView tvXsyjTitle, @NonNull ThemeTextView tvY,
      @NonNull ThemeTextView tvYTitle, @NonNull ThemeTextView tvZhishen,
      @NonNull ThemeTextView tvZhishenTitle) {
    this.rootView = rootView;
    this.cardInfo = cardInfo;
    this.layoutContent = layoutContent;
    this.luckTimeView = luckTimeView;
    this.tvGzDate = tvGzDate;
    this.tvJ = tvJ;
    this.tvJTitle = tvJTitle;
    this.tvJc12s = tvJc12s;
    this.tvJc12sTitle = tvJc12sTitle;
    this.tvJsyq = tvJsyq;
    this.tvJsyqTitle = tvJsyqTitle;
    this.tvLunar = tvLunar;
    this.tvPzbj = tvPzbj;
    this.tvPzbjTitle = tvPzbjTitle;
    this.tvTimesTitle = tvTimesTitle;
    this.tvTitle = tvTitle;
    this.tvTs = tvTs;
    this.tvTsTitle = tvTsTitle;
    this.tvWuxing = tvWuxing;
    this.tvWuxingTitle = tvWuxingTitle;
    this.tvXc = tvXc;
    this.tvXcTitle = tvXcTitle;
    this.tvXingxiu = tvXingxiu;
    this.tvXingxiuTitle = tvXingxiuTitle;
    this.tvXsyj = tvXsyj;
    this.tvXsyjTitle = tvXsyjTitle;
    this.tvY = tvY;
    this.tvYTitle = tvYTitle;
    this.tvZhishen = tvZhishen;
    this.tvZhishenTitle = tvZhishenTitle;
  }

  /**
   * Narrows the ViewBinding return type from View to FrameLayout so callers can use the root
   * without casting; the cast itself is done once in bind.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlmanacDayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached; the caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlmanacDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true: the parent only supplies layout params here,
    // and attaching is done by addView below, so root stays the inflated layout itself rather than
    // the parent that inflating with attach set to true would return.
    View root = inflater.inflate(R.layout.fragment_almanac_day, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlmanacDayBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; after a break it still names the view that was not
    // found, which the error below reports.
    int id;
    // Each lookup breaks out of this block on null, skipping the return. With 29 lookups in a row
    // only the first missing one is reported: if tv_j and tv_y were both absent, the exception
    // names only tv_j.
    missingId: {
      id = R.id.card_info;
      // The generic return type is taken from the assignment target, so a view with this ID but a
      // different class fails here with a ClassCastException rather than taking the missing-view
      // path.
      MaterialCardView cardInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardInfo == null) {
        break missingId;
      }

      id = R.id.layout_content;
      ThemeRelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.luck_time_view;
      LuckTimeView luckTimeView = ViewBindings.findChildViewById(rootView, id);
      if (luckTimeView == null) {
        break missingId;
      }

      id = R.id.tv_gz_date;
      ThemeTextView tvGzDate = ViewBindings.findChildViewById(rootView, id);
      if (tvGzDate == null) {
        break missingId;
      }

      id = R.id.tv_j;
      ThemeTextView tvJ = ViewBindings.findChildViewById(rootView, id);
      if (tvJ == null) {
        break missingId;
      }

      id = R.id.tv_j_title;
      ThemeTextView tvJTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvJTitle == null) {
        break missingId;
      }

      id = R.id.tv_jc12s;
      ThemeTextView tvJc12s = ViewBindings.findChildViewById(rootView, id);
      if (tvJc12s == null) {
        break missingId;
      }

      id = R.id.tv_jc12s_title;
      ThemeTextView tvJc12sTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvJc12sTitle == null) {
        break missingId;
      }

      id = R.id.tv_jsyq;
      ThemeTextView tvJsyq = ViewBindings.findChildViewById(rootView, id);
      if (tvJsyq == null) {
        break missingId;
      }

      id = R.id.tv_jsyq_title;
      ThemeTextView tvJsyqTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvJsyqTitle == null) {
        break missingId;
      }

      id = R.id.tv_lunar;
      ThemeTextView tvLunar = ViewBindings.findChildViewById(rootView, id);
      if (tvLunar == null) {
        break missingId;
      }

      id = R.id.tv_pzbj;
      ThemeTextView tvPzbj = ViewBindings.findChildViewById(rootView, id);
      if (tvPzbj == null) {
        break missingId;
      }

      id = R.id.tv_pzbj_title;
      ThemeTextView tvPzbjTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPzbjTitle == null) {
        break missingId;
      }

      id = R.id.tv_times_title;
      ThemeTextView tvTimesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTimesTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_ts;
      ThemeTextView tvTs = ViewBindings.findChildViewById(rootView, id);
      if (tvTs == null) {
        break missingId;
      }

      id = R.id.tv_ts_title;
      ThemeTextView tvTsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTsTitle == null) {
        break missingId;
      }

      id = R.id.tv_wuxing;
      ThemeTextView tvWuxing = ViewBindings.findChildViewById(rootView, id);
      if (tvWuxing == null) {
        break missingId;
      }

      id = R.id.tv_wuxing_title;
      ThemeTextView tvWuxingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWuxingTitle == null) {
        break missingId;
      }

      id = R.id.tv_xc;
      ThemeTextView tvXc = ViewBindings.findChildViewById(rootView, id);
      if (tvXc == null) {
        break missingId;
      }

      id = R.id.tv_xc_title;
      ThemeTextView tvXcTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvXcTitle == null) {
        break missingId;
      }

      id = R.id.tv_xingxiu;
      ThemeTextView tvXingxiu = ViewBindings.findChildViewById(rootView, id);
      if (tvXingxiu == null) {
        break missingId;
      }

      id = R.id.tv_xingxiu_title;
      ThemeTextView tvXingxiuTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvXingxiuTitle == null) {
        break missingId;
      }

      id = R.id.tv_xsyj;
      ThemeTextView tvXsyj = ViewBindings.findChildViewById(rootView, id);
      if (tvXsyj == null) {
        break missingId;
      }

      id = R.id.tv_xsyj_title;
      ThemeTextView tvXsyjTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvXsyjTitle == null) {
        break missingId;
      }

      id = R.id.tv_y;
      ThemeTextView tvY = ViewBindings.findChildViewById(rootView, id);
      if (tvY == null) {
        break missingId;
      }

      id = R.id.tv_y_title;
      ThemeTextView tvYTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvYTitle == null) {
        break missingId;
      }

      id = R.id.tv_zhishen;
      ThemeTextView tvZhishen = ViewBindings.findChildViewById(rootView, id);
      if (tvZhishen == null) {
        break missingId;
      }

      id = R.id.tv_zhishen_title;
      ThemeTextView tvZhishenTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvZhishenTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast assumes the layout's root is a
      // FrameLayout; any other root type throws ClassCastException here instead of the
      // missing-view error.
      return new FragmentAlmanacDayBinding((FrameLayout) rootView, cardInfo, layoutContent,
          luckTimeView, tvGzDate, tvJ, tvJTitle, tvJc12s, tvJc12sTitle, tvJsyq, tvJsyqTitle,
          tvLunar, tvPzbj, tvPzbjTitle, tvTimesTitle, tvTitle, tvTs, tvTsTitle, tvWuxing,
          tvWuxingTitle, tvXc, tvXcTitle, tvXingxiu, tvXingxiuTitle, tvXsyj, tvXsyjTitle, tvY,
          tvYTitle, tvZhishen, tvZhishenTitle);
    }
    // Turns the numeric ID into its full resource name, in the package:id/name form, so the
    // message shows which view is missing rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view surfaces as a NullPointerException, matching the non-null contract
    // of the field it would have filled.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
