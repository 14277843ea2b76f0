/*
 * Binds the item_popularize_data layout, whose root is a RelativeLayout. The root holds a button,
 * a Material ShapeableImageView and two text views. Each inflate overload creates the view tree
 * and delegates to bind. bind looks up the four children by id in the order the fields are
 * declared and returns a binding only when all of them exist. Otherwise it throws, naming the
 * first absent id.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

@SuppressWarnings("all")
public final class ItemPopularizeDataBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ThemeButton btnGet;

  @NonNull
  public final ShapeableImageView ivImg;

  @NonNull
  public final ThemeTextView tvContent;

  @NonNull
  public final ThemeTextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already confirmed that every argument was
   * found.
   */
  private ItemPopularizeDataBinding(@NonNull RelativeLayout rootView, @NonNull ThemeButton btnGet,
      @NonNull ShapeableImageView ivImg, @NonNull ThemeTextView tvContent,
      @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.btnGet = btnGet;
    this.ivImg = ivImg;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root is inflated detached and without layout params taken from a
   * container.
   */
  @NonNull
  public static ItemPopularizeDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, because parent.addView receives the root.
   */
  @NonNull
  public static ItemPopularizeDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. Parent is passed so that layout params are built from
    // it, and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.item_popularize_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPopularizeDataBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Storing each id before its lookup means that, on a break, id names the view that failed. For
    // example, if btn_get is present but iv_img is not, the message reports iv_img.
    missingId: {
      id = R.id.btn_get;
      ThemeButton btnGet = ViewBindings.findChildViewById(rootView, id);
      if (btnGet == null) {
        break missingId;
      }

      id = R.id.iv_img;
      ShapeableImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.tv_content;
      ThemeTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the view handed to bind is not a RelativeLayout.
      return new ItemPopularizeDataBinding((RelativeLayout) rootView, btnGet, ivImg, tvContent,
          tvTitle);
    }
    // Looks up the resource name of the id that failed so the exception text identifies it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
