/*
 * Binds the views of the layout_transparent_date layout to typed fields so callers skip repeated
 * id lookups. Both inflate overloads build the view tree and pass it to bind. bind fetches seven
 * required children by id and wraps them with the root. bind also works on a tree inflated
 * elsewhere, as long as its root is a FrameLayout. In this layout fl_event is held as an
 * ImageView.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.calendar.R;

public final class LayoutTransparentDateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView flEvent;

  @NonNull
  public final ImageView ivBirth;

  @NonNull
  public final ImageView ivToday;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final TextView tvGreg;

  @NonNull
  public final TextView tvLunar;

  @NonNull
  public final TextView tvRest;

  private LayoutTransparentDateBinding(@NonNull FrameLayout rootView, @NonNull ImageView flEvent,
      @NonNull ImageView ivBirth, @NonNull ImageView ivToday, @NonNull RelativeLayout rl,
      @NonNull TextView tvGreg, @NonNull TextView tvLunar, @NonNull TextView tvRest) {
    this.rootView = rootView;
    this.flEvent = flEvent;
    this.ivBirth = ivBirth;
    this.ivToday = ivToday;
    this.rl = rl;
    this.tvGreg = tvGreg;
    this.tvLunar = tvLunar;
    this.tvRest = tvRest;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTransparentDateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTransparentDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply the root's layout params,
    // while inflate still returns the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.layout_transparent_date, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTransparentDateBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the view that was
    // not found. Because the lookups run in a fixed order, only the earliest missing view is
    // reported when several are absent.
    missingId: {
      id = R.id.fl_event;
      ImageView flEvent = ViewBindings.findChildViewById(rootView, id);
      if (flEvent == null) {
        break missingId;
      }

      id = R.id.iv_birth;
      ImageView ivBirth = ViewBindings.findChildViewById(rootView, id);
      if (ivBirth == null) {
        break missingId;
      }

      id = R.id.iv_today;
      ImageView ivToday = ViewBindings.findChildViewById(rootView, id);
      if (ivToday == null) {
        break missingId;
      }

      id = R.id.rl;
      RelativeLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.tv_greg;
      TextView tvGreg = ViewBindings.findChildViewById(rootView, id);
      if (tvGreg == null) {
        break missingId;
      }

      id = R.id.tv_lunar;
      TextView tvLunar = ViewBindings.findChildViewById(rootView, id);
      if (tvLunar == null) {
        break missingId;
      }

      id = R.id.tv_rest;
      TextView tvRest = ViewBindings.findChildViewById(rootView, id);
      if (tvRest == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the supplied root is not a FrameLayout.
      return new LayoutTransparentDateBinding((FrameLayout) rootView, flEvent, ivBirth, ivToday, rl,
          tvGreg, tvLunar, tvRest);
    }
    // getResourceName turns the numeric id into a readable name, so the message reads like
    // "Missing required view with ID: <package>:id/tv_rest".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
