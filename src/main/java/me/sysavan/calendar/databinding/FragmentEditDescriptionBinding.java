/*
 * Binds the fragment_edit_description layout to typed final fields: a ThemeRelativeLayout root
 * holding a toolbar, an edit text, two image buttons, a button and three container layouts. The
 * inflate overloads build the tree and pass its root to bind. bind resolves the eight child ids in
 * a fixed order and constructs the binding only if every one is found; otherwise it throws an
 * exception naming the first missing id.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeEditText;
import me.sysavan.base.view.theme.ThemeImageButton;
import me.sysavan.base.view.theme.ThemeRelativeLayout;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

public final class FragmentEditDescriptionBinding implements ViewBinding {
  @NonNull
  private final ThemeRelativeLayout rootView;

  @NonNull
  public final ThemeButton btnSave;

  @NonNull
  public final ThemeEditText etText;

  @NonNull
  public final ThemeImageButton ibRedo;

  @NonNull
  public final ThemeImageButton ibUndo;

  @NonNull
  public final FrameLayout layoutActions;

  @NonNull
  public final RelativeLayout layoutBackground;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final ThemeToolbar toolbar;

  /**
   * Stores the views that bind resolved; callers cannot construct an instance directly, so each
   * field is non-null by construction.
   */
  private FragmentEditDescriptionBinding(@NonNull ThemeRelativeLayout rootView,
      @NonNull ThemeButton btnSave, @NonNull ThemeEditText etText, @NonNull ThemeImageButton ibRedo,
      @NonNull ThemeImageButton ibUndo, @NonNull FrameLayout layoutActions,
      @NonNull RelativeLayout layoutBackground, @NonNull FrameLayout layoutContent,
      @NonNull ThemeToolbar toolbar) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etText = etText;
    this.ibRedo = ibRedo;
    this.ibUndo = ibUndo;
    this.layoutActions = layoutActions;
    this.layoutBackground = layoutBackground;
    this.layoutContent = layoutContent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ThemeRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams for the root, and attaching is done separately below.
    // A null parent with attachToParent true therefore throws NullPointerException at addView, and
    // if bind later throws, the root stays attached.
    View root = inflater.inflate(R.layout.fragment_edit_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are looked up in a fixed order, and the first null result breaks out of missingId with id
   * still holding that id. For example, if layout_actions is absent, the four earlier lookups
   * succeed and the message names layout_actions. A view of the wrong class under a listed id
   * fails with ClassCastException at its assignment instead.
   */
  @NonNull
  public static FragmentEditDescriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnSave;
      ThemeButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.et_text;
      ThemeEditText etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
        break missingId;
      }

      id = R.id.ibRedo;
      ThemeImageButton ibRedo = ViewBindings.findChildViewById(rootView, id);
      if (ibRedo == null) {
        break missingId;
      }

      id = R.id.ibUndo;
      ThemeImageButton ibUndo = ViewBindings.findChildViewById(rootView, id);
      if (ibUndo == null) {
        break missingId;
      }

      id = R.id.layout_actions;
      FrameLayout layoutActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutActions == null) {
        break missingId;
      }

      id = R.id.layout_background;
      RelativeLayout layoutBackground = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackground == null) {
        break missingId;
      }

      id = R.id.layout_content;
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting the root to ThemeRelativeLayout throws ClassCastException if the layout's root has
      // another type.
      return new FragmentEditDescriptionBinding((ThemeRelativeLayout) rootView, btnSave, etText,
          ibRedo, ibUndo, layoutActions, layoutBackground, layoutContent, toolbar);
    }
    // Only reachable through a break, so id always names an id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
