/*
 * Binds the image-cropping layout: a CropImageView, a done icon and a Toolbar under a
 * ThemeLinearLayout root. The inflate overloads inflate the layout and delegate to bind, which
 * requires all three views and throws a NullPointerException naming the first absent id.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.theartofdev.edmodo.cropper.CropImageView;

import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.calendar.R;

/**
 * Created only through bind, so civ, ivDone and toolbar are never null once an instance exists.
 */
public final class FragmentCropImageBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final CropImageView civ;

  @NonNull
  public final AppCompatImageView ivDone;

  @NonNull
  public final Toolbar toolbar;

  private FragmentCropImageBinding(@NonNull ThemeLinearLayout rootView, @NonNull CropImageView civ,
      @NonNull AppCompatImageView ivDone, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.civ = civ;
    this.ivDone = ivDone;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCropImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCropImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, and any attaching is done by addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_crop_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCropImageBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported by its id.
    int id;
    // Lookups run in the order civ, iv_done, toolbar. If civ and iv_done exist but toolbar does
    // not, id ends as R.id.toolbar and the message names it.
    missingId: {
      id = R.id.civ;
      CropImageView civ = ViewBindings.findChildViewById(rootView, id);
      if (civ == null) {
        break missingId;
      }

      id = R.id.iv_done;
      AppCompatImageView ivDone = ViewBindings.findChildViewById(rootView, id);
      if (ivDone == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the root view to be a ThemeLinearLayout, or it throws
      // ClassCastException.
      return new FragmentCropImageBinding((ThemeLinearLayout) rootView, civ, ivDone, toolbar);
    }
    // Turns the failed int id into its resource name so the exception message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
