/*
 * Holds direct references to the views of the fragment_zodiac layout so a fragment can reach them
 * without repeated lookups. Either inflate overload builds the layout and passes its root to bind.
 * bind finds seven child views by id and only then calls the private constructor, so a binding is
 * either complete or never created. The inflated root is kept privately and handed back by
 * getRoot.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.shawnlin.numberpicker.NumberPicker;

import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

public final class FragmentZodiacBinding implements ViewBinding {
  /**
   * Set only through bind's cast of the view it is given, so it is the layout's outermost
   * ThemeLinearLayout and is exposed only via getRoot.
   */
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final MaterialCardView cardBackground;

  @NonNull
  public final ThemeLinearLayout layoutToolbar;

  @NonNull
  public final ThemeLinearLayout layoutYear;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final NumberPicker npZodiac;

  @NonNull
  public final ThemeToolbar toolbar;

  @NonNull
  public final ThemeTextView tvYear;

  /**
   * Private, so bind is the only way to build an instance; that is what makes every public field
   * non-null.
   */
  private FragmentZodiacBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull MaterialCardView cardBackground, @NonNull ThemeLinearLayout layoutToolbar,
      @NonNull ThemeLinearLayout layoutYear, @NonNull RecyclerView list,
      @NonNull NumberPicker npZodiac, @NonNull ThemeToolbar toolbar,
      @NonNull ThemeTextView tvYear) {
    this.rootView = rootView;
    this.cardBackground = cardBackground;
    this.layoutToolbar = layoutToolbar;
    this.layoutYear = layoutYear;
    this.list = list;
    this.npZodiac = npZodiac;
    this.toolbar = toolbar;
    this.tvYear = tvYear;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentZodiacBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentZodiacBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because an attaching inflate returns the parent
    // rather than the layout root; the parent still supplies layout params, and attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.fragment_zodiac, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; a null parent makes this call
      // throw.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentZodiacBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path while id still
    // holds the id that failed; only a full pass reaches the return inside it.
    missingId: {
      // Lookups run in this fixed order, so if several views are missing, cardBackground is
      // reported first and tvYear last.
      id = R.id.cardBackground;
      MaterialCardView cardBackground = ViewBindings.findChildViewById(rootView, id);
      if (cardBackground == null) {
        break missingId;
      }

      id = R.id.layoutToolbar;
      ThemeLinearLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.layout_year;
      ThemeLinearLayout layoutYear = ViewBindings.findChildViewById(rootView, id);
      if (layoutYear == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.npZodiac;
      NumberPicker npZodiac = ViewBindings.findChildViewById(rootView, id);
      if (npZodiac == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvYear;
      ThemeTextView tvYear = ViewBindings.findChildViewById(rootView, id);
      if (tvYear == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ThemeLinearLayout; any other root type raises
      // ClassCastException instead of the missing-view error.
      return new FragmentZodiacBinding((ThemeLinearLayout) rootView, cardBackground, layoutToolbar,
          layoutYear, list, npZodiac, toolbar, tvYear);
    }
    // getResourceName turns the numeric id into its package:id/entry form, for example one ending
    // in id/tvYear, so the message names the view instead of printing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
