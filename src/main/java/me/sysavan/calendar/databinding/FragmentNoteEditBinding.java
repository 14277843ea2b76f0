/*
 * Builds typed access to the views of R.layout.fragment_note_edit. Either inflate overload creates
 * the view tree and hands its root to bind. bind looks up sixteen child views by ID: the date
 * button, the content editor, eleven image buttons, two containers and the toolbar. It then passes
 * them with the root to the private constructor. If any child is absent, bind throws before an
 * instance exists, so every public field and getRoot are non-null on any binding a caller
 * receives.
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

import me.sysavan.base.view.BlinkOverEditText;
import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeConstraintLayout;
import me.sysavan.base.view.theme.ThemeImageButton;
import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

public final class FragmentNoteEditBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; its ThemeLinearLayout type comes from the cast
   * in bind, so the layout's root must be that class.
   */
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final ThemeButton btnDate;

  @NonNull
  public final BlinkOverEditText etContent;

  @NonNull
  public final ThemeImageButton ibBold;

  @NonNull
  public final ThemeImageButton ibClose;

  @NonNull
  public final ThemeImageButton ibCode;

  @NonNull
  public final ThemeImageButton ibItalic;

  @NonNull
  public final ThemeImageButton ibLink;

  @NonNull
  public final ThemeImageButton ibListBulleted;

  @NonNull
  public final ThemeImageButton ibListNumbered;

  @NonNull
  public final ThemeImageButton ibQuote;

  @NonNull
  public final ThemeImageButton ibRedo;

  @NonNull
  public final ThemeImageButton ibTitle;

  @NonNull
  public final ThemeImageButton ibUndo;

  @NonNull
  public final ThemeConstraintLayout layoutContent;

  /**
   * A plain FrameLayout here, while the same ID in fragment_popularize is bound as a
   * ThemeLinearLayout; each binding's field type follows its own layout, so changing the XML tag
   * means changing this type too.
   */
  @NonNull
  public final FrameLayout layoutToolbar;

  @NonNull
  public final ThemeToolbar toolbar;

  /**
   * Private so that instances come only from bind, after every lookup has returned a non-null
   * view.
   */
  private FragmentNoteEditBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull ThemeButton btnDate, @NonNull BlinkOverEditText etContent,
      @NonNull ThemeImageButton ibBold, @NonNull ThemeImageButton ibClose,
      @NonNull ThemeImageButton ibCode, @NonNull ThemeImageButton ibItalic,
      @NonNull ThemeImageButton ibLink, @NonNull ThemeImageButton ibListBulleted,
      @NonNull ThemeImageButton ibListNumbered, @NonNull ThemeImageButton ibQuote,
      @NonNull ThemeImageButton ibRedo, @NonNull ThemeImageButton ibTitle,
      @NonNull ThemeImageButton ibUndo, @NonNull ThemeConstraintLayout layoutContent,
      @NonNull FrameLayout layoutToolbar, @NonNull ThemeToolbar toolbar) {
    this.rootView = rootView;
    this.btnDate = btnDate;
    this.etContent = etContent;
    this.ibBold = ibBold;
    this.ibClose = ibClose;
    this.ibCode = ibCode;
    this.ibItalic = ibItalic;
    this.ibLink = ibLink;
    this.ibListBulleted = ibListBulleted;
    this.ibListNumbered = ibListNumbered;
    this.ibQuote = ibQuote;
    this.ibRedo = ibRedo;
    this.ibTitle = ibTitle;
    this.ibUndo = ibUndo;
    this.layoutContent = layoutContent;
    this.layoutToolbar = layoutToolbar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoteEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached;
    // the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoteEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so inflate returns the layout's own root rather than the parent, which
    // is what bind needs; the parent, when given, still supplies the root's layout params. Passing
    // true for attachToParent requires a non-null parent, because it is used directly in addView.
    View root = inflater.inflate(R.layout.fragment_note_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoteEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Each step assigns id before searching, so the order of checks decides what is reported: if
    // both ib_bold and ib_link are absent, the exception names ib_bold.
    missingId: {
      id = R.id.btn_date;
      // findChildViewById searches only the children of rootView and their subtrees, in child
      // order, and returns the first match, so a duplicated ID binds whichever copy comes first.
      ThemeButton btnDate = ViewBindings.findChildViewById(rootView, id);
      if (btnDate == null) {
        break missingId;
      }

      id = R.id.et_content;
      BlinkOverEditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.ib_bold;
      ThemeImageButton ibBold = ViewBindings.findChildViewById(rootView, id);
      if (ibBold == null) {
        break missingId;
      }

      id = R.id.ib_close;
      ThemeImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.ib_code;
      ThemeImageButton ibCode = ViewBindings.findChildViewById(rootView, id);
      if (ibCode == null) {
        break missingId;
      }

      id = R.id.ib_italic;
      ThemeImageButton ibItalic = ViewBindings.findChildViewById(rootView, id);
      if (ibItalic == null) {
        break missingId;
      }

      id = R.id.ib_link;
      ThemeImageButton ibLink = ViewBindings.findChildViewById(rootView, id);
      if (ibLink == null) {
        break missingId;
      }

      id = R.id.ib_list_bulleted;
      ThemeImageButton ibListBulleted = ViewBindings.findChildViewById(rootView, id);
      if (ibListBulleted == null) {
        break missingId;
      }

      id = R.id.ib_list_numbered;
      ThemeImageButton ibListNumbered = ViewBindings.findChildViewById(rootView, id);
      if (ibListNumbered == null) {
        break missingId;
      }

      id = R.id.ib_quote;
      ThemeImageButton ibQuote = ViewBindings.findChildViewById(rootView, id);
      if (ibQuote == null) {
        break missingId;
      }

      id = R.id.ib_redo;
      ThemeImageButton ibRedo = ViewBindings.findChildViewById(rootView, id);
      if (ibRedo == null) {
        break missingId;
      }

      id = R.id.ib_title;
      ThemeImageButton ibTitle = ViewBindings.findChildViewById(rootView, id);
      if (ibTitle == null) {
        break missingId;
      }

      id = R.id.ib_undo;
      ThemeImageButton ibUndo = ViewBindings.findChildViewById(rootView, id);
      if (ibUndo == null) {
        break missingId;
      }

      id = R.id.layout_content;
      ThemeConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      FrameLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast runs only after all sixteen lookups succeed; a root of any other class fails here
      // with ClassCastException, not the missing-view exception.
      return new FragmentNoteEditBinding((ThemeLinearLayout) rootView, btnDate, etContent, ibBold,
          ibClose, ibCode, ibItalic, ibLink, ibListBulleted, ibListNumbered, ibQuote, ibRedo,
          ibTitle, ibUndo, layoutContent, layoutToolbar, toolbar);
    }
    // getResourceName turns the integer ID into its readable form ending in id/ plus the entry
    // name, so the message points at the layout entry; an ID unknown to these resources would
    // raise Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
