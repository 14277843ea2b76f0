/*
 * Wraps the item_sentence layout, whose MainCardView root is also exposed as the card background,
 * with an image and two text views inside it. bind takes the root as cardBackground and looks up
 * the image, summary and title by id, throwing at the first one missing. Both inflate overloads
 * reach bind after inflating, so every instance comes from the same checks.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;
import me.sysavan.calendar.view.MainCardView;

public final class ItemSentenceBinding implements ViewBinding {
  @NonNull
  private final MainCardView rootView;

  @NonNull
  public final MainCardView cardBackground;

  @NonNull
  public final ShapeableImageView ivImg;

  @NonNull
  public final ThemeTextView tvSummary;

  @NonNull
  public final ThemeTextView tvTitle;

  private ItemSentenceBinding(@NonNull MainCardView rootView,
      @NonNull MainCardView cardBackground, @NonNull ShapeableImageView ivImg,
      @NonNull ThemeTextView tvSummary, @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.cardBackground = cardBackground;
    this.ivImg = ivImg;
    this.tvSummary = tvSummary;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MainCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSentenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSentenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; the view is attached in the next step and only
    // when requested.
    View root = inflater.inflate(R.layout.item_sentence, parent, false);
    // Requires parent to be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSentenceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup is made for the card background because it is the root itself; a root that is
      // not a MainCardView throws ClassCastException here before any id is checked.
      MainCardView cardBackground = (MainCardView) rootView;

      // The lookup order is image, summary, title, so the earliest absent view in that order is
      // the one named in the error.
      id = R.id.iv_img;
      ShapeableImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.tv_summary;
      ThemeTextView tvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSummary == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView and cardBackground refer to the same MainCardView instance.
      return new ItemSentenceBinding((MainCardView) rootView, cardBackground, ivImg, tvSummary,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
