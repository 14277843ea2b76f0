/*
 * Binds the views of the fragment_add_type_select layout into one object of typed, non-null
 * fields. Either inflate overload inflates the layout and hands its root to bind. bind looks up
 * eight children by id and calls the private constructor only after all of them are found, so any
 * built instance holds every view. A layout lacking any of those ids makes bind throw rather than
 * return a partial binding. The root must also be a FullscreenFrameLayout, because bind casts it
 * to that type.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import me.sysavan.base.view.fullscreen.FullscreenFrameLayout;
import me.sysavan.base.view.theme.ThemeFloatingActionButton;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class FragmentAddTypeSelectBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with its concrete
   * FullscreenFrameLayout type instead of plain View.
   */
  @NonNull
  private final FullscreenFrameLayout rootView;

  @NonNull
  public final FloatingActionButton fabAnniversary;

  /**
   * Unlike the other three buttons this field is a ThemeFloatingActionButton, and bind looks it up
   * with that type, so the view with id fab_close must be of that class.
   */
  @NonNull
  public final ThemeFloatingActionButton fabClose;

  @NonNull
  public final FloatingActionButton fabEvent;

  @NonNull
  public final FloatingActionButton fabNote;

  @NonNull
  public final FrameLayout layoutBackground;

  @NonNull
  public final ThemeTextView tvAnniversary;

  @NonNull
  public final ThemeTextView tvEvent;

  @NonNull
  public final ThemeTextView tvLongText;

  private FragmentAddTypeSelectBinding(@NonNull FullscreenFrameLayout rootView,
      @NonNull FloatingActionButton fabAnniversary, @NonNull ThemeFloatingActionButton fabClose,
      @NonNull FloatingActionButton fabEvent, @NonNull FloatingActionButton fabNote,
      @NonNull FrameLayout layoutBackground, @NonNull ThemeTextView tvAnniversary,
      @NonNull ThemeTextView tvEvent, @NonNull ThemeTextView tvLongText) {
    this.rootView = rootView;
    this.fabAnniversary = fabAnniversary;
    this.fabClose = fabClose;
    this.fabEvent = fabEvent;
    this.fabNote = fabNote;
    this.layoutBackground = layoutBackground;
    this.tvAnniversary = tvAnniversary;
    this.tvEvent = tvEvent;
    this.tvLongText = tvLongText;
  }

  @Override
  @NonNull
  public FullscreenFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddTypeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddTypeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout params be built from it, while attach false makes
    // inflate return the root itself rather than the parent. Attaching is then done by hand below,
    // so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_add_type_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddTypeSelectBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // Each break leaves id holding the id that was just looked up and not found, so the code after
    // the block can name it. Reaching the return means all eight lookups succeeded.
    missingId: {
      id = R.id.fab_anniversary;
      FloatingActionButton fabAnniversary = ViewBindings.findChildViewById(rootView, id);
      if (fabAnniversary == null) {
        break missingId;
      }

      id = R.id.fab_close;
      ThemeFloatingActionButton fabClose = ViewBindings.findChildViewById(rootView, id);
      if (fabClose == null) {
        break missingId;
      }

      id = R.id.fab_event;
      FloatingActionButton fabEvent = ViewBindings.findChildViewById(rootView, id);
      if (fabEvent == null) {
        break missingId;
      }

      id = R.id.fab_note;
      FloatingActionButton fabNote = ViewBindings.findChildViewById(rootView, id);
      if (fabNote == null) {
        break missingId;
      }

      id = R.id.layout_background;
      FrameLayout layoutBackground = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackground == null) {
        break missingId;
      }

      id = R.id.tv_anniversary;
      ThemeTextView tvAnniversary = ViewBindings.findChildViewById(rootView, id);
      if (tvAnniversary == null) {
        break missingId;
      }

      id = R.id.tv_event;
      ThemeTextView tvEvent = ViewBindings.findChildViewById(rootView, id);
      if (tvEvent == null) {
        break missingId;
      }

      id = R.id.tv_long_text;
      ThemeTextView tvLongText = ViewBindings.findChildViewById(rootView, id);
      if (tvLongText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a FullscreenFrameLayout.
      return new FragmentAddTypeSelectBinding((FullscreenFrameLayout) rootView, fabAnniversary,
          fabClose, fabEvent, fabNote, layoutBackground, tvAnniversary, tvEvent, tvLongText);
    }
    // getResourceName gives the package:type/entry form, so a layout without fab_close yields a
    // message ending in ":id/fab_close".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
