/*
 * Binds the dialog_fragment_monthdate_select layout: inflate builds the tree, and bind finds the
 * ll container and the two NumberPicker views, npDay and npMonth, passing them with the root to
 * the private constructor. All three lookups must succeed before an instance exists; otherwise
 * bind throws, naming the first missing id.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.shawnlin.numberpicker.NumberPicker;

import me.sysavan.calendar.R;

public final class DialogFragmentMonthdateSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final NumberPicker npDay;

  @NonNull
  public final NumberPicker npMonth;

  /**
   * Only stores references; bind has already null-checked every argument.
   */
  private DialogFragmentMonthdateSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout ll, @NonNull NumberPicker npDay, @NonNull NumberPicker npMonth) {
    this.rootView = rootView;
    this.ll = ll;
    this.npDay = npDay;
    this.npMonth = npMonth;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentMonthdateSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentMonthdateSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument is false whatever the flag says, so the root is attached only by addView
    // below and never twice.
    View root = inflater.inflate(R.layout.dialog_fragment_monthdate_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentMonthdateSelectBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its resource id.
    int id;
    // Lookup order is ll, npDay, npMonth; if npDay and npMonth are both absent, the message names
    // npDay.
    missingId: {
      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.npDay;
      NumberPicker npDay = ViewBindings.findChildViewById(rootView, id);
      if (npDay == null) {
        break missingId;
      }

      id = R.id.npMonth;
      NumberPicker npMonth = ViewBindings.findChildViewById(rootView, id);
      if (npMonth == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new DialogFragmentMonthdateSelectBinding((RelativeLayout) rootView, ll, npDay, npMonth);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
