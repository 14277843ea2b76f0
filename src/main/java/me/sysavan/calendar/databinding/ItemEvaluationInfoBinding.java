/*
 * Binds the evaluation prompt item: a FrameLayout root containing a card, a title, a content text
 * and two buttons, one to dismiss and one to evaluate. inflate creates the view tree and bind
 * resolves the five children in a fixed order, throwing a NullPointerException that names the
 * first missing ID. Each field is non-null once construction succeeds, so callers can attach
 * listeners to both buttons without null checks.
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

@SuppressWarnings({"all", "unchecked", "unused"})
public final class ItemEvaluationInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ThemeButton btnDismiss;

  @NonNull
  public final ThemeButton btnEvaluate;

  @NonNull
  public final MainCardView cardBackground;

  @NonNull
  public final ThemeTextView tvContent;

  @NonNull
  public final ThemeTextView tvTitle;

  private ItemEvaluationInfoBinding(@NonNull FrameLayout rootView,
      @NonNull ThemeButton btnDismiss, @NonNull ThemeButton btnEvaluate,
      @NonNull MainCardView cardBackground, @NonNull ThemeTextView tvContent,
      @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnEvaluate = btnEvaluate;
    this.cardBackground = cardBackground;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEvaluationInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root gets no parent layout params and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEvaluationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params at this point; attaching is left to addView below, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_evaluation_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEvaluationInfoBinding bind(@NonNull View rootView) {
    int id;
    // A break from any failed lookup skips the constructor, and id then names the missing view.
    missingId: {
      id = R.id.btn_dismiss;
      ThemeButton btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      // This ID is camelCase while its neighbours use underscores; the constant must match the
      // layout's android:id exactly, or the lookup returns null and bind throws.
      id = R.id.btnEvaluate;
      ThemeButton btnEvaluate = ViewBindings.findChildViewById(rootView, id);
      if (btnEvaluate == null) {
        break missingId;
      }

      id = R.id.cardBackground;
      // The same R.id.cardBackground is an AutoThemeCardView in the duty-shift edit layout; each
      // layout fixes the view's class, and a view of another class under this ID makes this
      // assignment throw ClassCastException.
      MainCardView cardBackground = ViewBindings.findChildViewById(rootView, id);
      if (cardBackground == null) {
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

      // The root must be a FrameLayout, or this unchecked cast throws ClassCastException after all
      // lookups succeed.
      return new ItemEvaluationInfoBinding((FrameLayout) rootView, btnDismiss, btnEvaluate,
          cardBackground, tvContent, tvTitle);
    }
    // The resource name, such as package:id/btnEvaluate, is put in the exception message to
    // identify the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
