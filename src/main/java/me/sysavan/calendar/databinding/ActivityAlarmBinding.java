/*
 * Binds the alarm screen layout to typed fields. inflate builds the view tree from activity_alarm
 * and passes it to bind, which looks up the background image and two frame layouts by id and wraps
 * them with the root. A failed lookup leaves the labeled block and throws, instead of returning a
 * binding with a null field.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.fullscreen.FullscreenFrameLayout;
import me.sysavan.calendar.R;

public final class ActivityAlarmBinding implements ViewBinding {
  @NonNull
  private final FullscreenFrameLayout rootView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final FrameLayout layoutFragmentContainer;

  @NonNull
  public final FrameLayout main;

  private ActivityAlarmBinding(@NonNull FullscreenFrameLayout rootView,
      @NonNull ImageView ivBackground, @NonNull FrameLayout layoutFragmentContainer,
      @NonNull FrameLayout main) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.layoutFragmentContainer = layoutFragmentContainer;
    this.main = main;
  }

  @Override
  @NonNull
  public FullscreenFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and the view is added by hand. A true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each search so that, after a break, it names the view that was not found,
      // which is the first missing one in this order.
      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.layout_fragment_container;
      FrameLayout layoutFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutFragmentContainer == null) {
        break missingId;
      }

      id = R.id.main;
      FrameLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      return new ActivityAlarmBinding((FullscreenFrameLayout) rootView, ivBackground,
          layoutFragmentContainer, main);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
