/*
 * Gives typed access to one row of the message list from the item_sync_message layout: a
 * ThemeLinearLayout holding a message text and a time text. Both inflate overloads turn the
 * resource into views and call bind. bind finds both texts before building the binding, and fails
 * if either is missing.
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

/**
 * 同步时候的消息列表
 */
public final class ItemSyncMessageBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final ThemeTextView tvMessage;

  @NonNull
  public final ThemeTextView tvTime;

  private ItemSyncMessageBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull ThemeTextView tvMessage, @NonNull ThemeTextView tvTime) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSyncMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSyncMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives layout params from the parent without adding the view
    // yet.
    View root = inflater.inflate(R.layout.item_sync_message, parent, false);
    // With attachToParent true, a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSyncMessageBinding bind(@NonNull View rootView) {
    // After a break, id still holds the id of the absent view, which the exception then reports by
    // name.
    int id;
    missingId: {
      id = R.id.tv_message;
      ThemeTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_time;
      ThemeTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // A root other than ThemeLinearLayout fails this cast with ClassCastException, even after
      // both children were found.
      return new ItemSyncMessageBinding((ThemeLinearLayout) rootView, tvMessage, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
