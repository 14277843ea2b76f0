/*
 * Binds the item_tab_teenager_mode_pro layout, whose root is an AutoThemeCardView containing a
 * ThemeButton with id btn_close. inflate creates the root without letting the inflater attach it,
 * and then hands it to bind. bind needs btn_close to exist and otherwise throws with that id's
 * resource name.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.calendar.R;
import me.sysavan.calendar.view.AutoThemeCardView;

public final class ItemTeenagerModeProBinding implements ViewBinding {
  @NonNull
  private final AutoThemeCardView rootView;

  @NonNull
  public final ThemeButton btnClose;

  @NonNull
  public final AutoThemeCardView cardBackground;

  private ItemTeenagerModeProBinding(@NonNull AutoThemeCardView rootView,
      @NonNull ThemeButton btnClose, @NonNull AutoThemeCardView cardBackground) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.cardBackground = cardBackground;
  }

  @Override
  @NonNull
  public AutoThemeCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTeenagerModeProBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTeenagerModeProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater take only layout params from parent, and attaching happens
    // just below when asked for.
    View root = inflater.inflate(R.layout.item_teenager_mode_pro, parent, false);
    // With attachToParent true, parent must be non-null, or addView fails on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTeenagerModeProBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.btn_close;
      ThemeButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // cardBackground is not a looked-up child but the root view itself, so getRoot() and
      // cardBackground give the same object.
      AutoThemeCardView cardBackground = (AutoThemeCardView) rootView;

      // The root is cast to AutoThemeCardView, so bind works only on views of that type.
      return new ItemTeenagerModeProBinding((AutoThemeCardView) rootView, btnClose,
          cardBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
