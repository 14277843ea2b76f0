/*
 * Holds typed references to the toolbar, text field, save button, background layout and chip group
 * of the fragment_edit_attendees layout. Both inflate overloads create the layout and pass its
 * root to bind. bind looks up the five children by id in order and throws at the first absent one;
 * otherwise it casts the root to ThemeRelativeLayout and stores everything in final fields.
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

import com.google.android.material.chip.ChipGroup;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeEditText;
import me.sysavan.base.view.theme.ThemeRelativeLayout;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

public final class FragmentEditAttendeesBinding implements ViewBinding {
  @NonNull
  private final ThemeRelativeLayout rootView;

  @NonNull
  public final ThemeButton btnSave;

  @NonNull
  public final ThemeEditText etText;

  @NonNull
  public final LinearLayout layoutBackground;

  @NonNull
  public final ChipGroup layoutEmails;

  @NonNull
  public final ThemeToolbar toolbar;

  private FragmentEditAttendeesBinding(@NonNull ThemeRelativeLayout rootView,
      @NonNull ThemeButton btnSave, @NonNull ThemeEditText etText,
      @NonNull LinearLayout layoutBackground, @NonNull ChipGroup layoutEmails,
      @NonNull ThemeToolbar toolbar) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etText = etText;
    this.layoutBackground = layoutBackground;
    this.layoutEmails = layoutEmails;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ThemeRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditAttendeesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditAttendeesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so parent only supplies layout parameters. The root is added
    // to parent below when attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_edit_attendees, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditAttendeesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id keeps the constant of the lookup in progress, so after a break it names the view that
      // was not found. Lookups stop at the first absent view.
      id = R.id.btnSave;
      ThemeButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.et_text;
      ThemeEditText etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
        break missingId;
      }

      id = R.id.layout_background;
      LinearLayout layoutBackground = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackground == null) {
        break missingId;
      }

      id = R.id.layout_emails;
      ChipGroup layoutEmails = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmails == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The cast throws ClassCastException if
      // rootView is not a ThemeRelativeLayout.
      return new FragmentEditAttendeesBinding((ThemeRelativeLayout) rootView, btnSave, etText,
          layoutBackground, layoutEmails, toolbar);
    }
    // The resource name makes the message readable; for example, a missing toolbar yields a
    // message ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
