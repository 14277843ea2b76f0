/*
 * Holds typed references to the views of the note details layout, so callers can reach them
 * without their own ID lookups. Callers start with one of the inflate overloads, which inflate
 * R.layout.fragment_note_details and pass the root to bind, or they call bind directly on a view
 * already inflated from that layout. bind finds each required child by ID and throws at the first
 * one that is absent. Only when all are found does it call the private constructor, so every
 * public field of a returned binding refers to a real view. The root itself is kept privately and
 * returned by getRoot.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeEditText;
import me.sysavan.base.view.theme.ThemeFrameLayout;
import me.sysavan.base.view.theme.ThemeImageButton;
import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;
import me.sysavan.calendar.ui.note.NoteEditText;
import me.sysavan.calendar.view.EditTextNestedScrollView;
import me.sysavan.calendar.view.NoteNestLayout;

/**
 * Every field is final and assigned once in the constructor, and instances hold no other state, so
 * one binding stays tied to a single inflated view tree.
 */
public final class FragmentNoteDetailsBinding implements ViewBinding {
  /**
   * Kept as its concrete NoteNestLayout type so getRoot can return it without a cast at the call
   * site.
   */
  @NonNull
  private final NoteNestLayout rootView;

  @NonNull
  public final ThemeButton btnDate;

  @NonNull
  public final ThemeEditText etSearch;

  /**
   * Typed as NoteEditText rather than a plain ThemeEditText, so callers reach that class's members
   * without casting.
   */
  @NonNull
  public final NoteEditText etText;

  @NonNull
  public final ThemeImageButton ibClose;

  @NonNull
  public final ThemeImageButton ibMarkdown;

  @NonNull
  public final ThemeImageButton ibRedo;

  @NonNull
  public final ThemeImageButton ibSearchClose;

  @NonNull
  public final ThemeImageButton ibSearchNext;

  @NonNull
  public final ThemeImageButton ibSearchPrev;

  @NonNull
  public final ThemeImageButton ibShare;

  @NonNull
  public final ThemeImageButton ibUndo;

  @NonNull
  public final ThemeImageView ivColor;

  @NonNull
  public final ThemeImageView ivColorBottom;

  @NonNull
  public final ThemeImageView ivDate;

  @NonNull
  public final ThemeImageView ivMoreOption;

  @NonNull
  public final ThemeFrameLayout layoutActions;

  @NonNull
  public final ThemeLinearLayout layoutCommonly;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final ThemeLinearLayout layoutDate;

  @NonNull
  public final LinearLayout layoutDateAndColor;

  @NonNull
  public final ThemeLinearLayout layoutSearch;

  @NonNull
  public final ThemeFrameLayout layoutToolbar;

  @NonNull
  public final RecyclerView listActions;

  @NonNull
  public final RecyclerView listCommonly;

  /**
   * Typed as EditTextNestedScrollView rather than a plain scroll view, so callers reach that
   * class's members without casting.
   */
  @NonNull
  public final EditTextNestedScrollView scText;

  @NonNull
  public final ThemeToolbar toolbar;

  @NonNull
  public final ThemeTextView tvDate;

  @NonNull
  public final ThemeTextView tvSearchCount;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument. The
   * parameter order must match the argument order in bind's constructor call, because neighbouring
   * parameters such as ibClose through ibUndo share a type and a swap would still compile.
   */
  private FragmentNoteDetailsBinding(@NonNull NoteNestLayout rootView, @NonNull ThemeButton btnDate,
      @NonNull ThemeEditText etSearch, @NonNull NoteEditText etText,
      @NonNull ThemeImageButton ibClose, @NonNull ThemeImageButton ibMarkdown,
      @NonNull ThemeImageButton ibRedo, @NonNull ThemeImageButton ibSearchClose,
      @NonNull ThemeImageButton ibSearchNext, @NonNull ThemeImageButton ibSearchPrev,
      @NonNull ThemeImageButton ibShare, @NonNull ThemeImageButton ibUndo,
      @NonNull ThemeImageView ivColor, @NonNull ThemeImageView ivColorBottom,
      @NonNull ThemeImageView ivDate, @NonNull ThemeImageView ivMoreOption,
      @NonNull ThemeFrameLayout layoutActions, @NonNull ThemeLinearLayout layoutCommonly,
      @NonNull FrameLayout layoutContent, @NonNull ThemeLinearLayout layoutDate,
      @NonNull LinearLayout layoutDateAndColor, @NonNull ThemeLinearLayout layoutSearch,
      @NonNull ThemeFrameLayout layoutToolbar, @NonNull RecyclerView listActions,
      @NonNull RecyclerView listCommonly, @NonNull EditTextNestedScrollView scText,
      @NonNull ThemeToolbar toolbar, @NonNull ThemeTextView tvDate,
      @NonNull ThemeTextView tvSearchCount) {
    this.rootView = rootView;
    this.btnDate = btnDate;
    this.etSearch = etSearch;
    this.etText = etText;
    this.ibClose = ibClose;
    this.ibMarkdown = ibMarkdown;
    this.ibRedo = ibRedo;
    this.ibSearchClose = ibSearchClose;
    this.ibSearchNext = ibSearchNext;
    this.ibSearchPrev = ibSearchPrev;
    this.ibShare = ibShare;
    this.ibUndo = ibUndo;
    this.ivColor = ivColor;
    this.ivColorBottom = ivColorBottom;
    this.ivDate = ivDate;
    this.ivMoreOption = ivMoreOption;
    this.layoutActions = layoutActions;
    this.layoutCommonly = layoutCommonly;
    this.layoutContent = layoutContent;
    this.layoutDate = layoutDate;
    this.layoutDateAndColor = layoutDateAndColor;
    this.layoutSearch = layoutSearch;
    this.layoutToolbar = layoutToolbar;
    this.listActions = listActions;
    this.listCommonly = listCommonly;
    this.scText = scText;
    this.toolbar = toolbar;
    this.tvDate = tvDate;
    this.tvSearchCount = tvSearchCount;
  }

  /**
   * Narrows the ViewBinding return type to NoteNestLayout and returns the same view that was
   * passed to bind.
   */
  @Override
  @NonNull
  public NoteNestLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout's root-level layout_* attributes are not turned into
   * layout params and the view is left detached for the caller to place.
   */
  @NonNull
  public static FragmentNoteDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static FragmentNoteDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent is used only to build
    // matching layout params. The view is then added by hand, which keeps root pointing at the
    // layout's own root rather than at the parent that inflate would otherwise return.
    View root = inflater.inflate(R.layout.fragment_note_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a child is missing the exception is thrown while the
    // root is already inside the parent.
    return bind(root);
  }

  /**
   * Accepts any view, but it must be the root of this layout, with every listed ID present among
   * its descendants, and it must itself be a NoteNestLayout.
   */
  @NonNull
  public static FragmentNoteDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of the labeled block straight to the error code after it.
    // Reaching the end of the block means every lookup succeeded, and the method returns from
    // inside it.
    missingId: {
      // id is set before each lookup, so after a break it still holds the ID that was not found.
      // For example, if only ibRedo is absent, the checks for btnDate through ibMarkdown pass and
      // the exception names ibRedo.
      id = R.id.btnDate;
      // findChildViewById searches only the children of a ViewGroup root and their descendants. A
      // root that is not a ViewGroup therefore fails here on the first lookup.
      ThemeButton btnDate = ViewBindings.findChildViewById(rootView, id);
      if (btnDate == null) {
        break missingId;
      }

      id = R.id.etSearch;
      ThemeEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.etText;
      NoteEditText etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
        break missingId;
      }

      id = R.id.ibClose;
      ThemeImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.ibMarkdown;
      ThemeImageButton ibMarkdown = ViewBindings.findChildViewById(rootView, id);
      if (ibMarkdown == null) {
        break missingId;
      }

      id = R.id.ibRedo;
      ThemeImageButton ibRedo = ViewBindings.findChildViewById(rootView, id);
      if (ibRedo == null) {
        break missingId;
      }

      id = R.id.ibSearchClose;
      ThemeImageButton ibSearchClose = ViewBindings.findChildViewById(rootView, id);
      if (ibSearchClose == null) {
        break missingId;
      }

      id = R.id.ibSearchNext;
      ThemeImageButton ibSearchNext = ViewBindings.findChildViewById(rootView, id);
      if (ibSearchNext == null) {
        break missingId;
      }

      id = R.id.ibSearchPrev;
      ThemeImageButton ibSearchPrev = ViewBindings.findChildViewById(rootView, id);
      if (ibSearchPrev == null) {
        break missingId;
      }

      id = R.id.ibShare;
      ThemeImageButton ibShare = ViewBindings.findChildViewById(rootView, id);
      if (ibShare == null) {
        break missingId;
      }

      id = R.id.ibUndo;
      ThemeImageButton ibUndo = ViewBindings.findChildViewById(rootView, id);
      if (ibUndo == null) {
        break missingId;
      }

      id = R.id.ivColor;
      ThemeImageView ivColor = ViewBindings.findChildViewById(rootView, id);
      if (ivColor == null) {
        break missingId;
      }

      id = R.id.ivColorBottom;
      ThemeImageView ivColorBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivColorBottom == null) {
        break missingId;
      }

      id = R.id.ivDate;
      ThemeImageView ivDate = ViewBindings.findChildViewById(rootView, id);
      if (ivDate == null) {
        break missingId;
      }

      id = R.id.ivMoreOption;
      ThemeImageView ivMoreOption = ViewBindings.findChildViewById(rootView, id);
      if (ivMoreOption == null) {
        break missingId;
      }

      id = R.id.layoutActions;
      ThemeFrameLayout layoutActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutActions == null) {
        break missingId;
      }

      id = R.id.layoutCommonly;
      ThemeLinearLayout layoutCommonly = ViewBindings.findChildViewById(rootView, id);
      if (layoutCommonly == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutDate;
      ThemeLinearLayout layoutDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutDate == null) {
        break missingId;
      }

      id = R.id.layoutDateAndColor;
      LinearLayout layoutDateAndColor = ViewBindings.findChildViewById(rootView, id);
      if (layoutDateAndColor == null) {
        break missingId;
      }

      id = R.id.layoutSearch;
      ThemeLinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.layoutToolbar;
      ThemeFrameLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.listActions;
      RecyclerView listActions = ViewBindings.findChildViewById(rootView, id);
      if (listActions == null) {
        break missingId;
      }

      id = R.id.listCommonly;
      RecyclerView listCommonly = ViewBindings.findChildViewById(rootView, id);
      if (listCommonly == null) {
        break missingId;
      }

      id = R.id.scText;
      EditTextNestedScrollView scText = ViewBindings.findChildViewById(rootView, id);
      if (scText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDate;
      ThemeTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvSearchCount;
      ThemeTextView tvSearchCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchCount == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed. A root of the wrong type therefore still
      // reports a missing ID first if any child is absent, and otherwise throws ClassCastException
      // here.
      return new FragmentNoteDetailsBinding((NoteNestLayout) rootView, btnDate, etSearch, etText,
          ibClose, ibMarkdown, ibRedo, ibSearchClose, ibSearchNext, ibSearchPrev, ibShare, ibUndo,
          ivColor, ivColorBottom, ivDate, ivMoreOption, layoutActions, layoutCommonly, layoutContent,
          layoutDate, layoutDateAndColor, layoutSearch, layoutToolbar, listActions, listCommonly,
          scText, toolbar, tvDate, tvSearchCount);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // points at the layout ID rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on this path, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
