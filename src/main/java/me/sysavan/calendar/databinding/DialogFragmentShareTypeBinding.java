/*
 * Binds the dialog_fragment_share_type layout, a ConstraintLayout root with two ThemeButton views,
 * btnSave and btnShare. inflate builds the tree, and bind finds both buttons and builds the
 * instance, or throws a NullPointerException naming the first id it could not find.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.calendar.R;

public final class DialogFragmentShareTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThemeButton btnSave;

  @NonNull
  public final ThemeButton btnShare;

  private DialogFragmentShareTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ThemeButton btnSave, @NonNull ThemeButton btnShare) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.btnShare = btnShare;
  }

  /**
   * Narrows the return type to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentShareTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentShareTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so a null parent works unless attachToParent is true, in which
    // case addView needs a real parent.
    View root = inflater.inflate(R.layout.dialog_fragment_share_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentShareTypeBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its resource id.
    int id;
    missingId: {
      // The layout ids use underscores, btn_save and btn_share, while the fields are camel case;
      // renaming an id in the layout breaks its R.id reference here, whatever the field is called.
      id = R.id.btn_save;
      ThemeButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ThemeButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other type throws ClassCastException.
      return new DialogFragmentShareTypeBinding((ConstraintLayout) rootView, btnSave, btnShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
