/*
 * Binds the item_no_anniversary layout, a FrameLayout root with an add button, a MainCardView
 * background, an image and title and content texts, into one object with a field per child. The
 * inflate overloads build the layout and hand the root to bind, which is also the entry point for
 * a root inflated elsewhere. bind looks up the five children in a fixed order and throws with the
 * resource name of the first missing id, so a returned object has every field set.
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

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;
import me.sysavan.calendar.view.MainCardView;

public final class ItemNoAnniversaryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ThemeButton btnAdd;

  @NonNull
  public final MainCardView cardBackground;

  @NonNull
  public final ThemeImageView ivImg;

  @NonNull
  public final ThemeTextView tvContent;

  @NonNull
  public final ThemeTextView tvTitle;

  private ItemNoAnniversaryBinding(@NonNull FrameLayout rootView, @NonNull ThemeButton btnAdd,
      @NonNull MainCardView cardBackground, @NonNull ThemeImageView ivImg, @NonNull ThemeTextView tvContent,
      @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.cardBackground = cardBackground;
    this.ivImg = ivImg;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemNoAnniversaryBinding bind(@NonNull View view) {
    // id of the child being looked up, reported if it is missing
    int id = R.id.btn_add;
    ThemeButton btnAdd = (ThemeButton) ViewBindings.findChildViewById(view, R.id.btn_add);
    if (btnAdd != null) {
      id = R.id.card_background;
      // The cast assumes the view with the card_background id is a MainCardView and fails with
      // ClassCastException otherwise.
      MainCardView cardBackground = (MainCardView) ViewBindings.findChildViewById(view, R.id.card_background);
      if (cardBackground != null) {
        id = R.id.iv_img;
        ThemeImageView ivImg = (ThemeImageView) ViewBindings.findChildViewById(view, R.id.iv_img);
        if (ivImg != null) {
          id = R.id.tv_content;
          ThemeTextView tvContent = (ThemeTextView) ViewBindings.findChildViewById(view, R.id.tv_content);
          if (tvContent != null) {
            id = R.id.tv_title;
            ThemeTextView tvTitle = (ThemeTextView) ViewBindings.findChildViewById(view, R.id.tv_title);
            if (tvTitle != null) {
              // All five nested checks have passed; the root cast to FrameLayout fails with
              // ClassCastException if the layout's root is another type.
              return new ItemNoAnniversaryBinding((FrameLayout) view, btnAdd, cardBackground, ivImg, tvContent,
                  tvTitle);
            }
          }
        }
      }
    }
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @NonNull
  public static ItemNoAnniversaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoAnniversaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true with a null parent makes addView throw NullPointerException, so callers
    // that attach must pass a parent.
    View view = inflater.inflate(R.layout.item_no_anniversary, parent, false);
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
