/*
 * Turns the fragment_import_and_export layout into one object holding its five action buttons,
 * collapsing toolbar, scroll view, toolbar and message text view. Both inflate overloads load the
 * layout and pass its root to bind. bind resolves the nine ids in a fixed order and either returns
 * the object or throws for the first id that does not resolve. The constructor is private, so bind
 * is the only way to build the object and every public field is set once and non-null.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeCollapsingToolbarLayout;
import me.sysavan.base.view.theme.ThemeRelativeLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

public final class FragmentImportAndExportBinding implements ViewBinding {
  @NonNull
  private final ThemeRelativeLayout rootView;

  @NonNull
  public final ThemeButton btnExportAll;

  @NonNull
  public final ThemeButton btnExportEvents;

  @NonNull
  public final ThemeButton btnExportOther;

  @NonNull
  public final ThemeButton btnImportIcs;

  @NonNull
  public final ThemeButton btnImportZip;

  @NonNull
  public final ThemeCollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final ScrollView scMessage;

  @NonNull
  public final ThemeToolbar toolbar;

  @NonNull
  public final ThemeTextView tvMessage;

  private FragmentImportAndExportBinding(@NonNull ThemeRelativeLayout rootView,
      @NonNull ThemeButton btnExportAll, @NonNull ThemeButton btnExportEvents,
      @NonNull ThemeButton btnExportOther, @NonNull ThemeButton btnImportIcs,
      @NonNull ThemeButton btnImportZip,
      @NonNull ThemeCollapsingToolbarLayout collapsingToolbarLayout, @NonNull ScrollView scMessage,
      @NonNull ThemeToolbar toolbar, @NonNull ThemeTextView tvMessage) {
    this.rootView = rootView;
    this.btnExportAll = btnExportAll;
    this.btnExportEvents = btnExportEvents;
    this.btnExportOther = btnExportOther;
    this.btnImportIcs = btnImportIcs;
    this.btnImportZip = btnImportZip;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.scMessage = scMessage;
    this.toolbar = toolbar;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ThemeRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImportAndExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImportAndExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating so that root is the layout's own root, not the
    // parent. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_import_and_export, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImportAndExportBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup so the code after the block can report which view was
    // missing. Lookups run btn_export_all, btn_export_events, btn_export_other, btn_import_ics,
    // btn_import_zip, collapsingToolbarLayout, scMessage, toolbar, tvMessage.
    missingId: {
      id = R.id.btn_export_all;
      ThemeButton btnExportAll = ViewBindings.findChildViewById(rootView, id);
      if (btnExportAll == null) {
        break missingId;
      }

      id = R.id.btn_export_events;
      ThemeButton btnExportEvents = ViewBindings.findChildViewById(rootView, id);
      if (btnExportEvents == null) {
        break missingId;
      }

      id = R.id.btn_export_other;
      ThemeButton btnExportOther = ViewBindings.findChildViewById(rootView, id);
      if (btnExportOther == null) {
        break missingId;
      }

      id = R.id.btn_import_ics;
      ThemeButton btnImportIcs = ViewBindings.findChildViewById(rootView, id);
      if (btnImportIcs == null) {
        break missingId;
      }

      id = R.id.btn_import_zip;
      ThemeButton btnImportZip = ViewBindings.findChildViewById(rootView, id);
      if (btnImportZip == null) {
        break missingId;
      }

      // Ids here mix snake_case and camelCase, and the field names stay camelCase either way. A
      // renamed id in the layout must be renamed here too.
      id = R.id.collapsingToolbarLayout;
      ThemeCollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.scMessage;
      ScrollView scMessage = ViewBindings.findChildViewById(rootView, id);
      if (scMessage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      ThemeTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // Casting assumes the layout root is a ThemeRelativeLayout, otherwise a ClassCastException
      // is thrown.
      return new FragmentImportAndExportBinding((ThemeRelativeLayout) rootView, btnExportAll,
          btnExportEvents, btnExportOther, btnImportIcs, btnImportZip, collapsingToolbarLayout,
          scMessage, toolbar, tvMessage);
    }
    // Only the first gap in lookup order is named. If btn_import_zip and tvMessage are both
    // absent, the message ends in id/btn_import_zip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
