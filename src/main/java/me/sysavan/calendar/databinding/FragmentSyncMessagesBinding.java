/*
 * Binds the fragment_sync_messages layout to its ThemeLinearLayout root and six required children.
 * The inflate overloads create the tree and delegate to bind, which checks the children in a fixed
 * order and constructs the binding only if all of them are present. A missing child ends the
 * lookup with a NullPointerException that names its resource ID.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

public final class FragmentSyncMessagesBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final ThemeButton btnResync;

  @NonNull
  public final ThemeButton btnShare;

  @NonNull
  public final LinearLayout layoutButtons;

  /**
   * This class only locates the RecyclerView and sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearProgressIndicator loading;

  @NonNull
  public final ThemeToolbar toolbar;

  /**
   * Only bind invokes this, after each argument has passed its null check.
   */
  private FragmentSyncMessagesBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull ThemeButton btnResync, @NonNull ThemeButton btnShare,
      @NonNull LinearLayout layoutButtons, @NonNull RecyclerView list,
      @NonNull LinearProgressIndicator loading, @NonNull ThemeToolbar toolbar) {
    this.rootView = rootView;
    this.btnResync = btnResync;
    this.btnShare = btnShare;
    this.layoutButtons = layoutButtons;
    this.list = list;
    this.loading = loading;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSyncMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated root detached with no parent layout parameters applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSyncMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if supplied, only shapes layout parameters here. The addView call attaches when
    // requested and needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.fragment_sync_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSyncMessagesBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is btnResync, btnShare, layoutButtons, list, loading, toolbar. If, for example,
    // loading is missing, the first four succeed, id holds R.id.loading at the break, and toolbar
    // is never searched.
    missingId: {
      id = R.id.btnResync;
      ThemeButton btnResync = ViewBindings.findChildViewById(rootView, R.id.btnResync);
      if (btnResync == null) {
        break missingId;
      }

      id = R.id.btnShare;
      ThemeButton btnShare = ViewBindings.findChildViewById(rootView, R.id.btnShare);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.layoutButtons;
      LinearLayout layoutButtons = ViewBindings.findChildViewById(rootView, R.id.layoutButtons);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, R.id.list);
      if (list == null) {
        break missingId;
      }

      id = R.id.loading;
      LinearProgressIndicator loading = ViewBindings.findChildViewById(rootView, R.id.loading);
      if (loading == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a ThemeLinearLayout; any other type makes this cast throw
      // ClassCastException.
      return new FragmentSyncMessagesBinding((ThemeLinearLayout) rootView, btnResync, btnShare,
          layoutButtons, list, loading, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
