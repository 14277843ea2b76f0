/*
 * Binds the fragment_alarm_list layout: a ConstraintLayout root with an arrow image, a
 * RecyclerView and a slide text. inflate builds the layout and passes its root to bind. bind
 * resolves the three children by id and constructs the binding only once each is found, so callers
 * can use every field without null checks.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class FragmentAlarmListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThemeImageView ivArrow;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ThemeTextView tvSlide;

  private FragmentAlarmListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ThemeImageView ivArrow, @NonNull RecyclerView list, @NonNull ThemeTextView tvSlide) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.list = list;
    this.tvSlide = tvSlide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlarmListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither given parent layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlarmListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so it returns the layout root instead of parent, and addView
    // is called only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_alarm_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlarmListBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // id is updated before each lookup, so after a break it names the child not found. For
    // example, with iv_arrow present but list absent, id is R.id.list when the block is left.
    missingId: {
      id = R.id.iv_arrow;
      ThemeImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.tv_slide;
      ThemeTextView tvSlide = ViewBindings.findChildViewById(rootView, id);
      if (tvSlide == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentAlarmListBinding((ConstraintLayout) rootView, ivArrow, list, tvSlide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
