/*
 * Wraps item_import_work_time, a themed linear layout root holding one title text. Inflate builds
 * the view and bind looks up tv_title once, exposing it through tvTitle.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class ItemImportWorkTimeBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final ThemeTextView tvTitle;

  private ItemImportWorkTimeBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImportWorkTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates standalone, with no parent to attach to and no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImportWorkTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends its layout params here; attaching is done by addView when asked and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_import_work_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImportWorkTimeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The only lookup is tv_title, so it is the sole id this method can report as missing.
    missingId: {
      id = R.id.tv_title;
      ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ThemeLinearLayout.
      return new ItemImportWorkTimeBinding((ThemeLinearLayout) rootView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
