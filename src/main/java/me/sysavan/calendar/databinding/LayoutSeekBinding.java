/*
 * Gives typed access to the layout_seek view tree: a RelativeLayout root with decrease and
 * increase ThemeImageButtons, a ThemeSlider, and label and value ThemeTextViews. The inflate
 * overloads load the layout and delegate to bind. Bind looks up the five children in a fixed order
 * and throws, naming the first missing ID. Because the constructor is private and only bind calls
 * it, every instance has all five references set.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeImageButton;
import me.sysavan.base.view.theme.ThemeSlider;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class LayoutSeekBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ThemeImageButton ibDecrease;

  @NonNull
  public final ThemeImageButton ibIncrease;

  @NonNull
  public final ThemeSlider slider;

  @NonNull
  public final ThemeTextView tvLabel;

  @NonNull
  public final ThemeTextView tvValue;

  private LayoutSeekBinding(@NonNull RelativeLayout rootView,
      @NonNull ThemeImageButton ibDecrease, @NonNull ThemeImageButton ibIncrease,
      @NonNull ThemeSlider slider, @NonNull ThemeTextView tvLabel,
      @NonNull ThemeTextView tvValue) {
    this.rootView = rootView;
    this.ibDecrease = ibDecrease;
    this.ibIncrease = ibIncrease;
    this.slider = slider;
    this.tvLabel = tvLabel;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSeekBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the RelativeLayout is returned unattached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends only its layout params here. Attaching is deferred to addView, so the value
    // returned is always the RelativeLayout root that bind casts.
    View root = inflater.inflate(R.layout.layout_seek, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSeekBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten just before each lookup, so when a lookup comes back null, id still
    // identifies that view. The order is ib_decrease, ib_increase, slider, tv_label, tv_value;
    // with slider and tv_value both absent, slider is reported.
    missingId: {
      id = R.id.ib_decrease;
      ThemeImageButton ibDecrease = ViewBindings.findChildViewById(rootView, id);
      if (ibDecrease == null) {
        break missingId;
      }

      id = R.id.ib_increase;
      ThemeImageButton ibIncrease = ViewBindings.findChildViewById(rootView, id);
      if (ibIncrease == null) {
        break missingId;
      }

      id = R.id.slider;
      // Assigning to a ThemeSlider casts the found view, so a different widget class under the
      // slider ID throws ClassCastException.
      ThemeSlider slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.tv_label;
      ThemeTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_value;
      ThemeTextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The cast fails if the root is not a
      // RelativeLayout.
      return new LayoutSeekBinding((RelativeLayout) rootView, ibDecrease, ibIncrease, slider,
          tvLabel, tvValue);
    }
    // Builds the message from the resource name, e.g. one ending in "id/ib_increase", instead of
    // the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
