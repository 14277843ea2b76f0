/*
 * Binds the item_no_permission layout, a FrameLayout root with reject and request buttons, a
 * MainCardView and title and content texts, into an object giving typed access to each child.
 * Either inflate overload creates the layout and then runs bind, which walks the five ids in the
 * order btn_reject, btn_request, card_view, tv_content, tv_title. An instance exists only when all
 * five resolve; the first missing one ends the walk with a NullPointerException naming it.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;
import me.sysavan.calendar.view.MainCardView;

public final class ItemNoPermissionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ThemeButton btnReject;

  @NonNull
  public final ThemeButton btnRequest;

  @NonNull
  public final MainCardView cardView;

  @NonNull
  public final ThemeTextView tvContent;

  @NonNull
  public final ThemeTextView tvTitle;

  /**
   * Only bind calls this, after every argument has passed its null check, which backs the NonNull
   * marks on the fields.
   */
  private ItemNoPermissionBinding(@NonNull FrameLayout rootView, @NonNull ThemeButton btnReject,
      @NonNull ThemeButton btnRequest, @NonNull MainCardView cardView, @NonNull ThemeTextView tvContent,
      @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.btnReject = btnReject;
    this.btnRequest = btnRequest;
    this.cardView = cardView;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemNoPermissionBinding bind(@NonNull View view) {
    // id of the child being looked up, reported if it is missing
    int id = R.id.btn_reject;
    ThemeButton btnReject = (ThemeButton) ViewBindings.findChildViewById(view, R.id.btn_reject);
    if (btnReject != null) {
      id = R.id.btn_request;
      // Both buttons share the ThemeButton type, so only the id tells them apart; swapping
      // btn_reject and btn_request in the layout would bind each to the other's field without any
      // error.
      ThemeButton btnRequest = (ThemeButton) ViewBindings.findChildViewById(view, R.id.btn_request);
      if (btnRequest != null) {
        id = R.id.card_view;
        MainCardView cardView = (MainCardView) ViewBindings.findChildViewById(view, R.id.card_view);
        if (cardView != null) {
          id = R.id.tv_content;
          ThemeTextView tvContent = (ThemeTextView) ViewBindings.findChildViewById(view, R.id.tv_content);
          if (tvContent != null) {
            id = R.id.tv_title;
            ThemeTextView tvTitle = (ThemeTextView) ViewBindings.findChildViewById(view, R.id.tv_title);
            if (tvTitle != null) {
              return new ItemNoPermissionBinding((FrameLayout) view, btnReject, btnRequest, cardView, tvContent,
                  tvTitle);
            }
          }
        }
      }
    }
    // Example: with both buttons found but card_view absent, id equals R.id.card_view and
    // getResourceName turns it into the full resource name shown in the message.
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @NonNull
  public static ItemNoPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View view = inflater.inflate(R.layout.item_no_permission, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
