/*
 * Binds the fragment_edit_location layout to typed final fields: a toolbar, a button, an edit text
 * beside an image view, a RecyclerView, a circular progress indicator and a text view, all under a
 * ThemeRelativeLayout root. Inflation feeds bind, which looks up the eight child ids in order. The
 * constructor runs only once every one is found; otherwise an exception names the first absent id.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeEditText;
import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.base.view.theme.ThemeRelativeLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

public final class FragmentEditLocationBinding implements ViewBinding {
  @NonNull
  private final ThemeRelativeLayout rootView;

  @NonNull
  public final ThemeButton btnSave;

  @NonNull
  public final ThemeEditText etText;

  @NonNull
  public final ThemeImageView ivSearch;

  @NonNull
  public final RelativeLayout layoutBackground;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final CircularProgressIndicator loading;

  @NonNull
  public final ThemeToolbar toolbar;

  @NonNull
  public final ThemeTextView tvEmpty;

  private FragmentEditLocationBinding(@NonNull ThemeRelativeLayout rootView,
      @NonNull ThemeButton btnSave, @NonNull ThemeEditText etText, @NonNull ThemeImageView ivSearch,
      @NonNull RelativeLayout layoutBackground, @NonNull RecyclerView list,
      @NonNull CircularProgressIndicator loading, @NonNull ThemeToolbar toolbar,
      @NonNull ThemeTextView tvEmpty) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etText = etText;
    this.ivSearch = ivSearch;
    this.layoutBackground = layoutBackground;
    this.list = list;
    this.loading = loading;
    this.toolbar = toolbar;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ThemeRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root's own layout_ attributes get no LayoutParams until the caller adds
   * it to a container.
   */
  @NonNull
  public static FragmentEditLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_location, parent, false);
    // Attaching happens after inflation but before bind, so if bind throws, the root is already
    // inside parent. The parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A view that is present but of another class than its field, for example something other than a
   * RecyclerView under the list id, fails with ClassCastException at the assignment, since the
   * generic lookup result is cast there. Only a missing view leads to the missingId break.
   */
  @NonNull
  public static FragmentEditLocationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnSave;
      ThemeButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.et_text;
      ThemeEditText etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      ThemeImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.layout_background;
      RelativeLayout layoutBackground = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackground == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loading;
      CircularProgressIndicator loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      ThemeTextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      return new FragmentEditLocationBinding((ThemeRelativeLayout) rootView, btnSave, etText,
          ivSearch, layoutBackground, list, loading, toolbar, tvEmpty);
    }
    // id still holds the last attempted lookup, which is the one that returned null;
    // getResourceName converts it to a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
