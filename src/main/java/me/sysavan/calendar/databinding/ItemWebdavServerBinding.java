/*
 * Gives typed, checked access to the item_webdav_server layout, whose root is a ThemeFrameLayout
 * holding one ThemeTextView, tv_server. inflate builds the tree and passes it to bind. bind checks
 * for that single child and wraps both views in a holder of final references.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeFrameLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class ItemWebdavServerBinding implements ViewBinding {
  @NonNull
  private final ThemeFrameLayout rootView;

  @NonNull
  public final ThemeTextView tvServer;

  private ItemWebdavServerBinding(@NonNull ThemeFrameLayout rootView,
      @NonNull ThemeTextView tvServer) {
    this.rootView = rootView;
    this.tvServer = tvServer;
  }

  @Override
  @NonNull
  public ThemeFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWebdavServerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's XML layout params are dropped and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWebdavServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root rather than the parent.
    // Attaching happens manually after that and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_webdav_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWebdavServerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // There is only one required child, so the error path can only ever name tv_server.
      id = R.id.tv_server;
      ThemeTextView tvServer = ViewBindings.findChildViewById(rootView, id);
      if (tvServer == null) {
        break missingId;
      }

      // The cast ties this binding to the layout's root element type. getRoot returns it with that
      // type, so callers need no cast of their own.
      return new ItemWebdavServerBinding((ThemeFrameLayout) rootView, tvServer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
