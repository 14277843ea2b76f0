/*
 * Gives typed access to the dialog_fragment_add_countdown_group layout: a LinearLayout root with
 * an edit text, its input layout, a spinner and an error text. inflate builds the tree and passes
 * its root to bind, which finds the four views by id. The private constructor runs only when all
 * four are found, so no field is ever null.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeEditText;
import me.sysavan.base.view.theme.ThemeTextInputLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class DialogFragmentAddCountdownGroupBinding implements ViewBinding {
  /**
   * Root LinearLayout returned by getRoot; it is not one of the looked-up views.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ThemeEditText etText;

  @NonNull
  public final ThemeTextInputLayout layoutInput;

  @NonNull
  public final AppCompatSpinner spinner;

  @NonNull
  public final ThemeTextView tvError;

  private DialogFragmentAddCountdownGroupBinding(@NonNull LinearLayout rootView,
      @NonNull ThemeEditText etText, @NonNull ThemeTextInputLayout layoutInput,
      @NonNull AppCompatSpinner spinner, @NonNull ThemeTextView tvError) {
    this.rootView = rootView;
    this.etText = etText;
    this.layoutInput = layoutInput;
    this.spinner = spinner;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentAddCountdownGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentAddCountdownGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns this layout's root; parent, if any, only provides
    // layout params.
    View root = inflater.inflate(R.layout.dialog_fragment_add_countdown_group, parent, false);
    if (attachToParent) {
      // A true flag with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentAddCountdownGroupBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.et_text;
      ThemeEditText etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
        break missingId;
      }

      id = R.id.layout_input;
      ThemeTextInputLayout layoutInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutInput == null) {
        break missingId;
      }

      id = R.id.spinner;
      AppCompatSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.tv_error;
      ThemeTextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // Arguments go in by position into fields of distinct types, so the compiler flags most
      // misorderings; the cast still fails if the root is not a LinearLayout.
      return new DialogFragmentAddCountdownGroupBinding((LinearLayout) rootView, etText, layoutInput,
          spinner, tvError);
    }
    // id still holds the lookup that broke out: for a tree with et_text and layout_input but no
    // spinner, it is R.id.spinner, and the exception message ends with its package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
