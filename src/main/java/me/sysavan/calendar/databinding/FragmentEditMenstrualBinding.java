/*
 * Holds typed references to the views of the fragment_edit_menstrual layout, so callers do not
 * repeat ID lookups. Both inflate overloads inflate that layout and pass the root to bind. bind
 * can also be called on a root that was inflated elsewhere. bind finds the seven required
 * descendants by ID and builds the instance only when all of them exist, so every public field of
 * a built binding is non-null. The root must be a FrameLayout, because bind casts it after the
 * lookups succeed.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeCheckedTextView;
import me.sysavan.base.view.theme.ThemeRelativeLayout;
import me.sysavan.calendar.R;

public final class FragmentEditMenstrualBinding implements ViewBinding {
  /**
   * The inflated root is private and is reached through getRoot, which returns it as a FrameLayout
   * rather than a plain View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ThemeButton btnCancel;

  @NonNull
  public final ThemeButton btnSave;

  @NonNull
  public final ThemeCheckedTextView ctvDelete;

  @NonNull
  public final ThemeCheckedTextView ctvMenstruationEnd;

  @NonNull
  public final ThemeCheckedTextView ctvMenstruationStart;

  @NonNull
  public final ThemeRelativeLayout layoutContent;

  @NonNull
  public final LinearLayout layoutItems;

  /**
   * Only bind calls this constructor, and only after every view has been found, which is what
   * keeps the NonNull annotations true.
   */
  private FragmentEditMenstrualBinding(@NonNull FrameLayout rootView, @NonNull ThemeButton btnCancel,
      @NonNull ThemeButton btnSave, @NonNull ThemeCheckedTextView ctvDelete,
      @NonNull ThemeCheckedTextView ctvMenstruationEnd,
      @NonNull ThemeCheckedTextView ctvMenstruationStart,
      @NonNull ThemeRelativeLayout layoutContent, @NonNull LinearLayout layoutItems) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.ctvDelete = ctvDelete;
    this.ctvMenstruationEnd = ctvMenstruationEnd;
    this.ctvMenstruationStart = ctvMenstruationStart;
    this.layoutContent = layoutContent;
    this.layoutItems = layoutItems;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditMenstrualBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater has no parent to create layout params for the root, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditMenstrualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root itself rather
    // than the parent, and any attaching is done by hand with addView. When attachToParent is
    // true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_edit_menstrual, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditMenstrualBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Every break leaves id holding the ID that was being searched when the lookup failed. For
    // example, if btn_cancel and btn_save are found but ctv_delete is not, id equals
    // R.id.ctv_delete after the break, and the four later lookups are skipped.
    missingId: {
      id = R.id.btn_cancel;
      ThemeButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_save;
      ThemeButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.ctv_delete;
      ThemeCheckedTextView ctvDelete = ViewBindings.findChildViewById(rootView, id);
      if (ctvDelete == null) {
        break missingId;
      }

      id = R.id.ctv_menstruation_end;
      ThemeCheckedTextView ctvMenstruationEnd = ViewBindings.findChildViewById(rootView, id);
      if (ctvMenstruationEnd == null) {
        break missingId;
      }

      id = R.id.ctv_menstruation_start;
      ThemeCheckedTextView ctvMenstruationStart = ViewBindings.findChildViewById(rootView, id);
      if (ctvMenstruationStart == null) {
        break missingId;
      }

      id = R.id.layout_content;
      ThemeRelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_items;
      LinearLayout layoutItems = ViewBindings.findChildViewById(rootView, id);
      if (layoutItems == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups succeed. A root of another type therefore
      // throws ClassCastException here, not the missing-view error.
      return new FragmentEditMenstrualBinding((FrameLayout) rootView, btnCancel, btnSave,
          ctvDelete, ctvMenstruationEnd, ctvMenstruationStart, layoutContent, layoutItems);
    }
    // getResourceName turns the numeric ID left in id into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
