/*
 * Binds the item_note_in_list layout, a FrameLayout root with a MaterialCardView, a
 * ConstraintLayout, title and description texts and a plain View, into one object with a field per
 * child. The inflate overloads create the layout and call bind, which checks five ids in the order
 * card_background, layout_background, tv_desc, tv_title, view_color and returns an instance only
 * when all exist.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class ItemNoteInListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView cardBackground;

  @NonNull
  public final ConstraintLayout layoutBackground;

  @NonNull
  public final ThemeTextView tvDesc;

  @NonNull
  public final ThemeTextView tvTitle;

  /**
   * Typed as plain View, so any widget with the view_color id satisfies the binding; no cast is
   * applied to it.
   */
  @NonNull
  public final View viewColor;

  private ItemNoteInListBinding(@NonNull FrameLayout rootView, @NonNull MaterialCardView cardBackground,
      @NonNull ConstraintLayout layoutBackground, @NonNull ThemeTextView tvDesc, @NonNull ThemeTextView tvTitle,
      @NonNull View viewColor) {
    this.rootView = rootView;
    this.cardBackground = cardBackground;
    this.layoutBackground = layoutBackground;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
    this.viewColor = viewColor;
  }

  @NonNull
  public static ItemNoteInListBinding bind(@NonNull View view) {
    // id of the child being looked up, reported if it is missing
    int id = R.id.card_background;
    MaterialCardView cardBackground = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.card_background);
    if (cardBackground != null) {
      id = R.id.layout_background;
      ConstraintLayout layoutBackground = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.layout_background);
      if (layoutBackground != null) {
        id = R.id.tv_desc;
        ThemeTextView tvDesc = (ThemeTextView) ViewBindings.findChildViewById(view, R.id.tv_desc);
        if (tvDesc != null) {
          id = R.id.tv_title;
          ThemeTextView tvTitle = (ThemeTextView) ViewBindings.findChildViewById(view, R.id.tv_title);
          if (tvTitle != null) {
            id = R.id.view_color;
            // There is no cast here, unlike the other lookups, so this step can only fail by
            // returning null.
            View viewColor = ViewBindings.findChildViewById(view, R.id.view_color);
            if (viewColor != null) {
              // The root is cast to FrameLayout; a different root type fails with
              // ClassCastException even after all five children were found.
              return new ItemNoteInListBinding((FrameLayout) view, cardBackground, layoutBackground, tvDesc,
                  tvTitle, viewColor);
            }
          }
        }
      }
    }
    // E.g. a layout with every child but tv_desc leaves id at R.id.tv_desc, so the message names
    // tv_desc and not a later id such as tv_title.
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @NonNull
  public static ItemNoteInListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoteInListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View view = inflater.inflate(R.layout.item_note_in_list, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
