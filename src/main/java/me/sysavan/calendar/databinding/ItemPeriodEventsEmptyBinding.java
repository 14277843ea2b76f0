/*
 * Binds the item_period_events_empty layout, whose root is a FrameLayout. The root holds a button,
 * a themed background layout and two text views. inflate builds the tree and calls bind. bind
 * finds the four children by id in a fixed order and either returns a binding or throws, naming
 * the first id that is absent.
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
import me.sysavan.base.view.theme.ThemeRelativeLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

/**
 * 日程为空
 */
@SuppressWarnings("all")
public final class ItemPeriodEventsEmptyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ThemeButton btnAddEvent;

  /**
   * Unlike the root, this background layout is a separate child and is found by its own id.
   */
  @NonNull
  public final ThemeRelativeLayout layoutBackground;

  @NonNull
  public final ThemeTextView tvContent;

  @NonNull
  public final ThemeTextView tvTitle;

  /**
   * The only constructor, reached only from bind after all four views have been found.
   */
  private ItemPeriodEventsEmptyBinding(@NonNull FrameLayout rootView,
      @NonNull ThemeButton btnAddEvent, @NonNull ThemeRelativeLayout layoutBackground,
      @NonNull ThemeTextView tvContent, @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.btnAddEvent = btnAddEvent;
    this.layoutBackground = layoutBackground;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a container, so the root is detached and has no layout params from a parent.
   */
  @NonNull
  public static ItemPeriodEventsEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because the root is handed to
   * parent.addView.
   */
  @NonNull
  public static ItemPeriodEventsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here. The parent only supplies layout params, and attaching
    // happens in the branch below.
    View root = inflater.inflate(R.layout.item_period_events_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPeriodEventsEmptyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup writes its id before searching, so breaking out leaves id on the missing view.
    // For example, if btn_add_event and layout_background exist but tv_content does not, the
    // message names tv_content.
    missingId: {
      id = R.id.btn_add_event;
      ThemeButton btnAddEvent = ViewBindings.findChildViewById(rootView, id);
      if (btnAddEvent == null) {
        break missingId;
      }

      id = R.id.layout_background;
      ThemeRelativeLayout layoutBackground = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackground == null) {
        break missingId;
      }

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

      // Casting throws ClassCastException if the bound root is not a FrameLayout.
      return new ItemPeriodEventsEmptyBinding((FrameLayout) rootView, btnAddEvent,
          layoutBackground, tvContent, tvTitle);
    }
    // The numeric id is turned into its resource name so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
