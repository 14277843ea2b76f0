/*
 * Binds the fragment_settings layout, whose root is a ThemeFrameLayout, to fields for its
 * collapsing toolbar layout, its toolbar and two buttons. inflate inflates the layout and hands
 * the root to bind, and bind also accepts a root inflated elsewhere. bind checks the four required
 * children one after another and either builds the holder or throws with the name of the first one
 * it could not find. The constructor is private, so a holder exists only after all four lookups
 * succeed.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeCollapsingToolbarLayout;
import me.sysavan.base.view.theme.ThemeFrameLayout;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final ThemeFrameLayout rootView;

  @NonNull
  public final ThemeCollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final ThemeToolbar toolbar;

  @NonNull
  public final ThemeButton tvPro;

  @NonNull
  public final ThemeButton tvSupportDeveloper;

  private FragmentSettingsBinding(@NonNull ThemeFrameLayout rootView,
      @NonNull ThemeCollapsingToolbarLayout collapsingToolbarLayout, @NonNull ThemeToolbar toolbar,
      @NonNull ThemeButton tvPro, @NonNull ThemeButton tvSupportDeveloper) {
    this.rootView = rootView;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.toolbar = toolbar;
    this.tvPro = tvPro;
    this.tvSupportDeveloper = tvSupportDeveloper;
  }

  @Override
  @NonNull
  public ThemeFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters during inflation, but the root is attached only by the
    // explicit addView below, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order is collapsing_toolbar_layout, toolbar, tv_pro, tv_support_developer. For example,
    // with only tv_pro missing, the first two lookups succeed, id becomes tv_pro's ID, and the
    // break skips tv_support_developer.
    missingId: {
      id = R.id.collapsing_toolbar_layout;
      // Assigning the result to a ThemeCollapsingToolbarLayout variable means a view of another
      // class under this ID throws ClassCastException instead of taking the missing-view path.
      ThemeCollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_pro;
      ThemeButton tvPro = ViewBindings.findChildViewById(rootView, id);
      if (tvPro == null) {
        break missingId;
      }

      id = R.id.tv_support_developer;
      ThemeButton tvSupportDeveloper = ViewBindings.findChildViewById(rootView, id);
      if (tvSupportDeveloper == null) {
        break missingId;
      }

      // The root passed in must be a ThemeFrameLayout, or this cast throws ClassCastException
      // after all four lookups have already succeeded.
      return new FragmentSettingsBinding((ThemeFrameLayout) rootView, collapsingToolbarLayout,
          toolbar, tvPro, tvSupportDeveloper);
    }
    // The resource name of the ID left in id makes up the message; the exception is always a
    // NullPointerException, whichever view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
