/*
 * Wraps the item_calendar_info_check layout, a RelativeLayout root with a check box, a colour
 * image, an info LinearLayout and two texts, in typed references. Inflating always goes through
 * bind. It checks the five children in a fixed order, from cb_check to tv_title, and throws on the
 * first one it cannot find. So callers either get a holder whose fields are all set or no holder
 * at all.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeCheckBox;
import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class ItemCalendarInfoCheckBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Listed first in bind, so a layout missing both this and a later view reports cb_check.
   */
  @NonNull
  public final ThemeCheckBox cbCheck;

  @NonNull
  public final ThemeImageView ivColor;

  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final ThemeTextView tvContent;

  @NonNull
  public final ThemeTextView tvTitle;

  private ItemCalendarInfoCheckBinding(@NonNull RelativeLayout rootView,
      @NonNull ThemeCheckBox cbCheck, @NonNull ThemeImageView ivColor,
      @NonNull LinearLayout layoutInfo, @NonNull ThemeTextView tvContent,
      @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.cbCheck = cbCheck;
    this.ivColor = ivColor;
    this.layoutInfo = layoutInfo;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalendarInfoCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, leaving layout params to whoever adds the view
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarInfoCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed regardless of the flag so the returned view is the layout root; a true flag
    // with a null parent then fails at addView.
    View root = inflater.inflate(R.layout.item_calendar_info_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarInfoCheckBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.cb_check;
      ThemeCheckBox cbCheck = ViewBindings.findChildViewById(rootView, id);
      if (cbCheck == null) {
        break missingId;
      }

      id = R.id.iv_color;
      ThemeImageView ivColor = ViewBindings.findChildViewById(rootView, id);
      if (ivColor == null) {
        break missingId;
      }

      id = R.id.layout_info;
      LinearLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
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

      // The root is cast only after all lookups succeed, so a wrong root type surfaces as
      // ClassCastException rather than the missing-view message.
      return new ItemCalendarInfoCheckBinding((RelativeLayout) rootView, cbCheck, ivColor,
          layoutInfo, tvContent, tvTitle);
    }
    // Example: cb_check found, iv_color absent, so id equals R.id.iv_color and getResourceName
    // turns it into the readable name shown in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
