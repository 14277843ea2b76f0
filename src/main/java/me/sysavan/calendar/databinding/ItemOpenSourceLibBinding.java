/*
 * Binds the item_open_source_lib layout to typed fields. The inflate overloads build the view tree
 * and hand it to bind. bind looks up the three required text views by id and either returns a
 * binding that holds them or throws, naming the first one it could not find. Every field is set
 * once in the private constructor, so one binding always refers to a single view tree.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;
import me.sysavan.calendar.view.AutoThemeCardView;

@SuppressWarnings("all")
public final class ItemOpenSourceLibBinding implements ViewBinding {
  @NonNull
  private final AutoThemeCardView rootView;

  @NonNull
  public final ThemeTextView tvAuthor;

  @NonNull
  public final ThemeTextView tvLicense;

  @NonNull
  public final ThemeTextView tvName;

  /**
   * Private, so bind is the only way to get an instance, and it always checks that every view is
   * present first.
   */
  private ItemOpenSourceLibBinding(@NonNull AutoThemeCardView rootView,
      @NonNull ThemeTextView tvAuthor, @NonNull ThemeTextView tvLicense,
      @NonNull ThemeTextView tvName) {
    this.rootView = rootView;
    this.tvAuthor = tvAuthor;
    this.tvLicense = tvLicense;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public AutoThemeCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOpenSourceLibBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because the root is passed to
   * parent.addView.
   */
  @NonNull
  public static ItemOpenSourceLibBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from parent without attaching
    // the root, so the root is added at most once, by the branch below.
    View root = inflater.inflate(R.layout.item_open_source_lib, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOpenSourceLibBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id before searching, so a break leaves id on the view that was missing.
    // For example, if tv_author is found and tv_license is not, the message names tv_license.
    missingId: {
      id = R.id.tv_author;
      ThemeTextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tv_license;
      ThemeTextView tvLicense = ViewBindings.findChildViewById(rootView, id);
      if (tvLicense == null) {
        break missingId;
      }

      id = R.id.tv_name;
      ThemeTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the view passed to bind is not an
      // AutoThemeCardView.
      return new ItemOpenSourceLibBinding((AutoThemeCardView) rootView, tvAuthor, tvLicense,
          tvName);
    }
    // Converts the numeric id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
