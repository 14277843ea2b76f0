/*
 * Gives typed access to the include_custom_background layout: a ConstraintLayout root holding a
 * Group, three card images, a preview image with a text and a mask image. inflate creates the
 * layout and passes its root to bind. bind finds the seven children by id and builds the binding
 * only when all of them exist. Otherwise it throws and names the first missing id. getRoot returns
 * the ConstraintLayout that callers add to a container or include.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import me.sysavan.calendar.R;

public final class IncludeCustomBackgroundBinding implements ViewBinding {
  /**
   * Comes from bind casting the view it is given, so it is always a ConstraintLayout, the layout's
   * root element.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group groupPreview;

  @NonNull
  public final AppCompatImageView ivCard0;

  @NonNull
  public final AppCompatImageView ivCard1;

  @NonNull
  public final AppCompatImageView ivCard2;

  @NonNull
  public final ShapeableImageView ivPreview;

  @NonNull
  public final TextView tvPreviewText0;

  @NonNull
  public final ShapeableImageView viewMask;

  /**
   * Reachable only from bind, which passes every child after its null check, so none of these
   * fields can be null.
   */
  private IncludeCustomBackgroundBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupPreview, @NonNull AppCompatImageView ivCard0,
      @NonNull AppCompatImageView ivCard1, @NonNull AppCompatImageView ivCard2,
      @NonNull ShapeableImageView ivPreview, @NonNull TextView tvPreviewText0,
      @NonNull ShapeableImageView viewMask) {
    this.rootView = rootView;
    this.groupPreview = groupPreview;
    this.ivCard0 = ivCard0;
    this.ivCard1 = ivCard1;
    this.ivCard2 = ivCard2;
    this.ivPreview = ivPreview;
    this.tvPreviewText0 = tvPreviewText0;
    this.viewMask = viewMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCustomBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent and no attaching, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCustomBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout's own root, which
    // bind needs for its lookups and cast; the parent only lends layout params here.
    View root = inflater.inflate(R.layout.include_custom_background, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCustomBackgroundBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Any null lookup breaks out of this block with id still naming the view that failed; the
    // return inside is reached only when all seven are found.
    missingId: {
      // groupPreview is checked first and viewMask last, and that order decides which id is
      // reported when several are missing.
      id = R.id.groupPreview;
      Group groupPreview = ViewBindings.findChildViewById(rootView, id);
      if (groupPreview == null) {
        break missingId;
      }

      id = R.id.ivCard0;
      AppCompatImageView ivCard0 = ViewBindings.findChildViewById(rootView, id);
      if (ivCard0 == null) {
        break missingId;
      }

      id = R.id.ivCard1;
      AppCompatImageView ivCard1 = ViewBindings.findChildViewById(rootView, id);
      if (ivCard1 == null) {
        break missingId;
      }

      id = R.id.ivCard2;
      AppCompatImageView ivCard2 = ViewBindings.findChildViewById(rootView, id);
      if (ivCard2 == null) {
        break missingId;
      }

      id = R.id.ivPreview;
      ShapeableImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.tvPreviewText0;
      TextView tvPreviewText0 = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewText0 == null) {
        break missingId;
      }

      id = R.id.viewMask;
      ShapeableImageView viewMask = ViewBindings.findChildViewById(rootView, id);
      if (viewMask == null) {
        break missingId;
      }

      // Casting requires the layout root to be a ConstraintLayout; another root type gives
      // ClassCastException, not the missing-view message.
      return new IncludeCustomBackgroundBinding((ConstraintLayout) rootView, groupPreview, ivCard0,
          ivCard1, ivCard2, ivPreview, tvPreviewText0, viewMask);
    }
    // Turns the failed numeric id into its resource name, for example one ending in id/viewMask,
    // so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
