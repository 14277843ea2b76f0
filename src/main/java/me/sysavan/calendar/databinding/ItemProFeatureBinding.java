/*
 * Binds the item_pro_feature layout, whose root is an AutoThemeCardView holding an image and two
 * text views. inflate builds the tree and passes it to bind. bind finds the three children by id
 * in a fixed order. If all are found it returns a binding whose final fields stay fixed; otherwise
 * it throws, naming the first id it could not find.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;
import me.sysavan.calendar.view.AutoThemeCardView;

@SuppressWarnings("all")
public final class ItemProFeatureBinding implements ViewBinding {
  @NonNull
  private final AutoThemeCardView rootView;

  /**
   * A plain ImageView, not a themed one, so bind looks it up with that type.
   */
  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final ThemeTextView tvDesc;

  @NonNull
  public final ThemeTextView tvTitle;

  /**
   * Private, so bind is the only caller, and it has already checked every view for null.
   */
  private ItemProFeatureBinding(@NonNull AutoThemeCardView rootView, @NonNull ImageView ivImg,
      @NonNull ThemeTextView tvDesc, @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.ivImg = ivImg;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public AutoThemeCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is returned detached.
   */
  @NonNull
  public static ItemProFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since the root goes to parent.addView.
   */
  @NonNull
  public static ItemProFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; parent only supplies layout params, and the branch below
    // attaches.
    View root = inflater.inflate(R.layout.item_pro_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProFeatureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each id is recorded before its lookup, so a break leaves the missing one in id. For example,
    // if iv_img exists and tv_desc does not, tv_desc is reported.
    missingId: {
      id = R.id.iv_img;
      ImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      ThemeTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not an AutoThemeCardView.
      return new ItemProFeatureBinding((AutoThemeCardView) rootView, ivImg, tvDesc, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
