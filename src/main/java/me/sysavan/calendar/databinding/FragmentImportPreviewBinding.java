/*
 * Turns the fragment_import_preview layout into one object holding its save button, circular
 * progress indicator, toolbar container, tab strip, toolbar and view pager. inflate loads the
 * layout and passes the root to bind. bind checks the six ids in order and either builds the
 * object or throws, naming the first one that is missing.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeRelativeLayout;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

public final class FragmentImportPreviewBinding implements ViewBinding {
  @NonNull
  private final ThemeRelativeLayout rootView;

  @NonNull
  public final ThemeButton btnSave;

  @NonNull
  public final CircularProgressIndicator indicator;

  @NonNull
  public final LinearLayout layoutToolbar;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ThemeToolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentImportPreviewBinding(@NonNull ThemeRelativeLayout rootView,
      @NonNull ThemeButton btnSave, @NonNull CircularProgressIndicator indicator,
      @NonNull LinearLayout layoutToolbar, @NonNull TabLayout tabs, @NonNull ThemeToolbar toolbar,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.indicator = indicator;
    this.layoutToolbar = layoutToolbar;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ThemeRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImportPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImportPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that root is the layout root, then attaches it by hand. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_import_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImportPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each search lets a break carry the missing view's id out of the block.
    // Order: btnSave, indicator, layoutToolbar, tabs, toolbar, view_pager.
    missingId: {
      id = R.id.btnSave;
      ThemeButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.indicator;
      CircularProgressIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.layoutToolbar;
      LinearLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      // tabs and view_pager are looked up separately, so their presence is checked but no link
      // between them is made.
      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to ThemeRelativeLayout, so the layout root must be that type.
      return new FragmentImportPreviewBinding((ThemeRelativeLayout) rootView, btnSave, indicator,
          layoutToolbar, tabs, toolbar, viewPager);
    }
    // For example, a layout lacking indicator fails with a message ending in id/indicator, even if
    // later views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
