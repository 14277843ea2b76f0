/*
 * Binds the index item layout that shows an age: a RelativeLayout root with one required text
 * view. Inflate builds the tree and calls bind, which finds the text view and returns both, or
 * throws naming the missing id.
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

import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

/**
 * 索引项布局，显示年龄
 *
 */
public final class ItemZodiacIndexBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  @NonNull public final ThemeTextView tvAge;

  private ItemZodiacIndexBinding(@NonNull RelativeLayout rootView,
      @NonNull ThemeTextView tvAge) {
    this.rootView = rootView;
    this.tvAge = tvAge;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemZodiacIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemZodiacIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent here with false lets the parent's type shape the layout params; the root
    // is added only when attachToParent asks for it, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_zodiac_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemZodiacIndexBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_age;
      // Unlike the root, this child must be a ThemeTextView; a view with this id of another type
      // fails with ClassCastException at this assignment.
      ThemeTextView tvAge = ViewBindings.findChildViewById(rootView, id);
      if (tvAge == null) {
        break missingId;
      }

      return new ItemZodiacIndexBinding((RelativeLayout) rootView, tvAge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
