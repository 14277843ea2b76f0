/*
 * Gives typed access to the views of the fragment_fool layout so callers reach them without
 * repeated lookups. Callers either inflate the layout through an inflate overload, which hands the
 * new root to bind, or pass an already inflated root to bind directly. bind looks up each required
 * child by ID in a fixed order and stops at the first one absent, reporting that ID.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import me.sysavan.base.view.fullscreen.FullscreenFrameLayout;
import me.sysavan.calendar.R;

public final class FragmentFoolBinding implements ViewBinding {
  @NonNull
  private final FullscreenFrameLayout rootView;

  @NonNull
  public final TextView btnSkip0;

  @NonNull
  public final TextView btnSkip1;

  @NonNull
  public final TextView btnSkip2;

  @NonNull
  public final CircularProgressIndicator cpi;

  @NonNull
  public final ImageView ivHuaji;

  @NonNull
  public final ImageView ivSkip0;

  private FragmentFoolBinding(@NonNull FullscreenFrameLayout rootView, @NonNull TextView btnSkip0,
      @NonNull TextView btnSkip1, @NonNull TextView btnSkip2,
      @NonNull CircularProgressIndicator cpi, @NonNull ImageView ivHuaji,
      @NonNull ImageView ivSkip0) {
    this.rootView = rootView;
    this.btnSkip0 = btnSkip0;
    this.btnSkip1 = btnSkip1;
    this.btnSkip2 = btnSkip2;
    this.cpi = cpi;
    this.ivHuaji = ivHuaji;
    this.ivSkip0 = ivSkip0;
  }

  @Override
  @NonNull
  public FullscreenFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFoolBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to resolve the root's layout attributes
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent is passed only for layout parameters, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_fool, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFoolBinding bind(@NonNull View rootView) {
    // id holds the first view ID that could not be found, for the error message.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the error path with id still set to the missing view.
    missingId: {
      id = R.id.btn_skip_0;
      TextView btnSkip0 = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip0 == null) {
        break missingId;
      }

      id = R.id.btn_skip_1;
      TextView btnSkip1 = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip1 == null) {
        break missingId;
      }

      id = R.id.btn_skip_2;
      TextView btnSkip2 = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip2 == null) {
        break missingId;
      }

      id = R.id.cpi;
      CircularProgressIndicator cpi = ViewBindings.findChildViewById(rootView, id);
      if (cpi == null) {
        break missingId;
      }

      id = R.id.iv_huaji;
      ImageView ivHuaji = ViewBindings.findChildViewById(rootView, id);
      if (ivHuaji == null) {
        break missingId;
      }

      id = R.id.iv_skip_0;
      ImageView ivSkip0 = ViewBindings.findChildViewById(rootView, id);
      if (ivSkip0 == null) {
        break missingId;
      }

      // The root itself must be a FullscreenFrameLayout, or this cast throws ClassCastException
      // once every child has been found.
      return new FragmentFoolBinding((FullscreenFrameLayout) rootView, btnSkip0, btnSkip1, btnSkip2,
          cpi, ivHuaji, ivSkip0);
    }
    // The numeric ID is turned into its resource name so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
