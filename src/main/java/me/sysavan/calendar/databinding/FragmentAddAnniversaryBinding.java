/*
 * Binds the fragment_add_anniversary layout, whose root is a themed linear layout. It exposes a
 * save button, two frame layouts for content and the toolbar area, and a themed toolbar. Inflating
 * routes through bind, which looks up the four children by id and returns a binding only when all
 * of them exist. Otherwise it throws a NullPointerException naming the first missing one.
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

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

public final class FragmentAddAnniversaryBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final ThemeButton btnSave;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final FrameLayout layoutToolbar;

  @NonNull
  public final ThemeToolbar toolbar;

  /**
   * Private; bind calls it only after the four lookups succeed, so no field is null.
   */
  private FragmentAddAnniversaryBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull ThemeButton btnSave, @NonNull FrameLayout layoutContent,
      @NonNull FrameLayout layoutToolbar, @NonNull ThemeToolbar toolbar) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.layoutContent = layoutContent;
    this.layoutToolbar = layoutToolbar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddAnniversaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddAnniversaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching happens below, so the inflated
    // root, not the parent, goes to bind. A true flag needs a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_add_anniversary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddAnniversaryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookup order is btn_save, layout_content, layout_toolbar, toolbar. layoutContent is
    // searched by id here like the others, and id holds the first one that is not found.
    missingId: {
      id = R.id.btn_save;
      ThemeButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.layout_content;
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      FrameLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ThemeLinearLayout.
      return new FragmentAddAnniversaryBinding((ThemeLinearLayout) rootView, btnSave, layoutContent,
          layoutToolbar, toolbar);
    }
    // Converts the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
