/*
 * Gives typed access to the two required child views of the fragment_select_anniversary_type
 * layout, a text field and a container, under a root that is a plain LinearLayout. inflate builds
 * the tree and passes it to bind, and bind can also be called on a root inflated elsewhere. bind
 * returns a holder only when both children are found, otherwise it throws.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeEditText;
import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.calendar.R;

public final class FragmentSelectAnniversaryTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ThemeEditText etText;

  @NonNull
  public final ThemeLinearLayout layoutAddBirthday;

  private FragmentSelectAnniversaryTypeBinding(@NonNull LinearLayout rootView,
      @NonNull ThemeEditText etText, @NonNull ThemeLinearLayout layoutAddBirthday) {
    this.rootView = rootView;
    this.etText = etText;
    this.layoutAddBirthday = layoutAddBirthday;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectAnniversaryTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectAnniversaryTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for layout parameters but not attached. attachToParent
    // true then adds it with addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_select_anniversary_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectAnniversaryTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // et_text is checked before layout_add_birthday. When both are absent, id still holds et_text
    // at the break, so the exception names that one.
    missingId: {
      id = R.id.et_text;
      ThemeEditText etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
        break missingId;
      }

      id = R.id.layout_add_birthday;
      ThemeLinearLayout layoutAddBirthday = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddBirthday == null) {
        break missingId;
      }

      // The cast only needs the root to be a LinearLayout or a subclass of it; any other root
      // throws ClassCastException.
      return new FragmentSelectAnniversaryTypeBinding((LinearLayout) rootView, etText,
          layoutAddBirthday);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
