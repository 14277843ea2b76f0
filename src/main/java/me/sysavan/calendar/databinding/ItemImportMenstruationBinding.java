/*
 * Wraps item_import_menstruation, whose themed linear layout root contains a content text and a
 * title text. Callers inflate through either overload or bind an existing view. Bind resolves
 * tv_content and tv_title once and stores them so later access needs no lookup.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class ItemImportMenstruationBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final ThemeTextView tvContent;

  @NonNull
  public final ThemeTextView tvTitle;

  private ItemImportMenstruationBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull ThemeTextView tvContent, @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImportMenstruationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root keeps no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImportMenstruationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false in this call, so the parent serves only to give the root layout
    // params. addView performs the attaching and fails on a null parent.
    View root = inflater.inflate(R.layout.item_import_menstruation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImportMenstruationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run tv_content first, then tv_title; the first one that comes back null is the id
    // reported. For example, a layout missing only tv_title reports tv_title.
    missingId: {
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

      // This cast is reached only once both children exist, and it throws ClassCastException if
      // the root is not a ThemeLinearLayout.
      return new ItemImportMenstruationBinding((ThemeLinearLayout) rootView, tvContent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
