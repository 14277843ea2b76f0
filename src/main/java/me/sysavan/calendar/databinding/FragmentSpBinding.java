/*
 * Binds the fragment_sp layout to its ThemeLinearLayout root and two required children, a
 * FrameLayout and a toolbar. Both inflate overloads end in bind, which checks layout_parent before
 * toolbar and throws on the first one missing. The finished binding is immutable.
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

import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

public final class FragmentSpBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final FrameLayout layoutParent;

  @NonNull
  public final ThemeToolbar toolbar;

  private FragmentSpBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull FrameLayout layoutParent, @NonNull ThemeToolbar toolbar) {
    this.rootView = rootView;
    this.layoutParent = layoutParent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach getRoot() to a container before the view
    // is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_sp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpBinding bind(@NonNull View rootView) {
    // If layout_parent exists but toolbar does not, id has just been set to R.id.toolbar when the
    // break happens, so the exception reports the toolbar ID.
    int id;
    missingId: {
      id = R.id.layout_parent;
      FrameLayout layoutParent = ViewBindings.findChildViewById(rootView, R.id.layout_parent);
      if (layoutParent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded. The root must be a ThemeLinearLayout or the cast
      // throws ClassCastException.
      return new FragmentSpBinding((ThemeLinearLayout) rootView, layoutParent, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
