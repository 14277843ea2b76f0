/*
 * Gives typed access to the layout_text view tree: a FrameLayout root wrapping one ThemeTextView
 * with ID tv_text. Both inflate overloads load the layout and call bind. Bind finds the text view
 * and throws if it is absent, so a LayoutTextBinding always holds a non-null tvText.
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

import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class LayoutTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ThemeTextView tvText;

  private LayoutTextBinding(@NonNull FrameLayout rootView, @NonNull ThemeTextView tvText) {
    this.rootView = rootView;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is left detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the FrameLayout root is what bind receives even when a parent is
    // given.
    View root = inflater.inflate(R.layout.layout_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextBinding bind(@NonNull View rootView) {
    int id;
    // The single lookup still sets id first, so a missing tv_text reaches the message code with
    // its ID in hand.
    missingId: {
      id = R.id.tv_text;
      ThemeTextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // Casts the root, which throws ClassCastException if the layout's top view is not a
      // FrameLayout.
      return new LayoutTextBinding((FrameLayout) rootView, tvText);
    }
    // Reports the missing view by resource name, giving text ending in "id/tv_text".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
