/*
 * Gives typed access to the dialog_download layout: a LinearLayout root with a progress indicator
 * and a ThemeTextView. Both inflate overloads inflate the layout and end in bind. bind finds the
 * two views by id and builds the binding only when both are present.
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

import com.google.android.material.progressindicator.LinearProgressIndicator;

import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class DialogDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearProgressIndicator indicator;

  @NonNull
  public final ThemeTextView tvProgress;

  private DialogDownloadBinding(@NonNull LinearLayout rootView,
      @NonNull LinearProgressIndicator indicator, @NonNull ThemeTextView tvProgress) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The inflated LinearLayout; the two bound views are looked up beneath it.
    return rootView;
  }

  @NonNull
  public static DialogDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachment is never delegated to the inflater, this returns the layout's own root,
    // and parent only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_download, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.indicator;
      LinearProgressIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      ThemeTextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root of the passed tree is not a LinearLayout.
      return new DialogDownloadBinding((LinearLayout) rootView, indicator, tvProgress);
    }
    // Only reachable by break: id holds indicator if that lookup failed first, otherwise
    // tv_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
