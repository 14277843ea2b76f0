/*
 * Binds the fragment_alarm_item layout to four typed, non-null views under a ConstraintLayout
 * root. inflate creates the layout and passes its root to bind. bind finds iv_arrow, tv_slide,
 * tv_time and tv_title in that order and builds the binding only when all four exist; otherwise it
 * throws, naming the first id it could not find.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class FragmentAlarmItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThemeImageView ivArrow;

  @NonNull
  public final ThemeTextView tvSlide;

  @NonNull
  public final ThemeTextView tvTime;

  @NonNull
  public final ThemeTextView tvTitle;

  private FragmentAlarmItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ThemeImageView ivArrow, @NonNull ThemeTextView tvSlide, @NonNull ThemeTextView tvTime,
      @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.tvSlide = tvSlide;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlarmItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlarmItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params but never attaches there, so the returned view is
    // the layout root. Attaching happens below only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_alarm_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlarmItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // A break leaves id at the view just looked up, so a layout that has iv_arrow and tv_slide but
    // lacks tv_time reports tv_time.
    missingId: {
      id = R.id.iv_arrow;
      ThemeImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.tv_slide;
      ThemeTextView tvSlide = ViewBindings.findChildViewById(rootView, id);
      if (tvSlide == null) {
        break missingId;
      }

      id = R.id.tv_time;
      ThemeTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the root is a ConstraintLayout.
      return new FragmentAlarmItemBinding((ConstraintLayout) rootView, ivArrow, tvSlide, tvTime,
          tvTitle);
    }
    // getResourceName turns the int id into its package:type/entry name, so the exception text is
    // readable rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
