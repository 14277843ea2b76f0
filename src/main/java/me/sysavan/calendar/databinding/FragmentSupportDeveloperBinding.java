/*
 * Gives typed, non-null access to the root and eight required children of the
 * fragment_support_developer layout. Both inflate overloads pass the new tree to bind, and callers
 * can also call bind on an existing tree. bind checks the children in declaration order and calls
 * the private constructor only if every lookup succeeds. A missing child raises a
 * NullPointerException naming that child's resource ID.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeFrameLayout;
import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

public final class FragmentSupportDeveloperBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final ThemeButton btnScore;

  @NonNull
  public final ThemeButton btnVideo;

  @NonNull
  public final ThemeFrameLayout layoutAd;

  /**
   * Typed as a Material Components card rather than a theme wrapper, so the field exposes
   * MaterialCardView methods directly.
   */
  @NonNull
  public final MaterialCardView layoutVideo;

  @NonNull
  public final ThemeToolbar toolbar;

  @NonNull
  public final ThemeTextView tvMessage;

  @NonNull
  public final ThemeTextView tvPopularize;

  @NonNull
  public final ThemeTextView tvVideo;

  /**
   * Called only from bind after all eight lookups return non-null views, so no field of a
   * constructed binding is ever null.
   */
  private FragmentSupportDeveloperBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull ThemeButton btnScore, @NonNull ThemeButton btnVideo,
      @NonNull ThemeFrameLayout layoutAd, @NonNull MaterialCardView layoutVideo,
      @NonNull ThemeToolbar toolbar, @NonNull ThemeTextView tvMessage,
      @NonNull ThemeTextView tvPopularize, @NonNull ThemeTextView tvVideo) {
    this.rootView = rootView;
    this.btnScore = btnScore;
    this.btnVideo = btnVideo;
    this.layoutAd = layoutAd;
    this.layoutVideo = layoutVideo;
    this.toolbar = toolbar;
    this.tvMessage = tvMessage;
    this.tvPopularize = tvPopularize;
    this.tvVideo = tvVideo;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupportDeveloperBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form neither uses a parent for layout parameters nor attaches the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSupportDeveloperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater; the addView below handles it, and parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_support_developer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSupportDeveloperBinding bind(@NonNull View rootView) {
    int id;
    // The block label is the exit for every failed check. Because id is updated just before each
    // lookup, the code after the block can report exactly which view was absent, and no later view
    // is searched.
    missingId: {
      id = R.id.btnScore;
      ThemeButton btnScore = ViewBindings.findChildViewById(rootView, R.id.btnScore);
      if (btnScore == null) {
        break missingId;
      }

      id = R.id.btnVideo;
      ThemeButton btnVideo = ViewBindings.findChildViewById(rootView, R.id.btnVideo);
      if (btnVideo == null) {
        break missingId;
      }

      id = R.id.layoutAd;
      ThemeFrameLayout layoutAd = ViewBindings.findChildViewById(rootView, R.id.layoutAd);
      if (layoutAd == null) {
        break missingId;
      }

      id = R.id.layout_video;
      MaterialCardView layoutVideo = ViewBindings.findChildViewById(rootView, R.id.layout_video);
      if (layoutVideo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_message;
      ThemeTextView tvMessage = ViewBindings.findChildViewById(rootView, R.id.tv_message);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvPopularize;
      ThemeTextView tvPopularize = ViewBindings.findChildViewById(rootView, R.id.tvPopularize);
      if (tvPopularize == null) {
        break missingId;
      }

      id = R.id.tv_video;
      ThemeTextView tvVideo = ViewBindings.findChildViewById(rootView, R.id.tv_video);
      if (tvVideo == null) {
        break missingId;
      }

      // The root view is cast to ThemeLinearLayout, so binding a differently typed root throws
      // ClassCastException instead of returning.
      return new FragmentSupportDeveloperBinding((ThemeLinearLayout) rootView, btnScore, btnVideo,
          layoutAd, layoutVideo, toolbar, tvMessage, tvPopularize, tvVideo);
    }
    // Converts the integer ID into its package:type/entry resource name for a readable failure
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
