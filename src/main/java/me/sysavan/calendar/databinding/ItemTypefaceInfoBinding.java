/*
 * Binds the item_typeface_info layout, a RelativeLayout root with an AppCompatImageView (iv_pro)
 * and a TextView, to final fields. inflate creates the root and passes it to bind. bind requires
 * iv_pro and then tv, and throws with the resource name of the first one missing. Unlike most item
 * layouts here, both the root and the children are plain framework or AppCompat types.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.calendar.R;

public final class ItemTypefaceInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivPro;

  @NonNull
  public final TextView tv;

  private ItemTypefaceInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivPro, @NonNull TextView tv) {
    this.rootView = rootView;
    this.ivPro = ivPro;
    this.tv = tv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTypefaceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTypefaceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false limits parent to setting the root's layout params, and attaching happens just
    // below when requested.
    View root = inflater.inflate(R.layout.item_typeface_info, parent, false);
    // parent must be non-null when attaching, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTypefaceInfoBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception.
    int id;
    // iv_pro is checked before tv, so if both are absent, the exception names iv_pro.
    missingId: {
      id = R.id.iv_pro;
      AppCompatImageView ivPro = ViewBindings.findChildViewById(rootView, id);
      if (ivPro == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ItemTypefaceInfoBinding((RelativeLayout) rootView, ivPro, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
