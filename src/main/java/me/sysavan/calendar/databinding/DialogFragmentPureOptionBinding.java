/*
 * Binds the dialog_fragment_pure_option layout, a LinearLayout root holding one ThemeTextView,
 * tvMessage. inflate creates the tree, and bind finds tvMessage and either returns the binding or
 * throws a NullPointerException naming the missing id.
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

import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class DialogFragmentPureOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ThemeTextView tvMessage;

  private DialogFragmentPureOptionBinding(@NonNull LinearLayout rootView,
      @NonNull ThemeTextView tvMessage) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
  }

  /**
   * Returns the root as a LinearLayout rather than a plain View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentPureOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentPureOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; it is attached only through addView, and only
    // when the flag is set.
    View root = inflater.inflate(R.layout.dialog_fragment_pure_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentPureOptionBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its resource id.
    int id;
    // With a single child, the id reported on failure can only be tvMessage.
    missingId: {
      id = R.id.tvMessage;
      ThemeTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // Throws ClassCastException if the root isn't a LinearLayout.
      return new DialogFragmentPureOptionBinding((LinearLayout) rootView, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
