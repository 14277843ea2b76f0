/*
 * Binds the color picker layout's views to typed fields so callers reach them without repeated
 * lookups. The inflate methods create the layout and pass its root to bind, which finds each
 * required child by id and builds the binding. A missing child stops the lookups and raises an
 * exception naming that id. The root view must be a RelativeLayout, because bind casts it.
 */
package me.sysavan.colorpicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeEditText;
import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.colorpicker.ColorHistoryView;
import me.sysavan.colorpicker.ColorPickerView;
import me.sysavan.colorpicker.HorizontalColorSeekBar;
import me.sysavan.colorpicker.R;
import me.sysavan.colorpicker.VerticalColorSeekBar;

public final class LayoutColorPickerBinding implements ViewBinding {
	/**
	 * Root of the inflated layout, returned by getRoot; every public field below is a descendant
	 * found under it by id.
	 */
	@NonNull
	private final RelativeLayout rootView;

	@NonNull
	public final ColorHistoryView chv;

	@NonNull
	public final ThemeEditText etColorHex;

	/**
	 * Alpha has both a horizontal seek bar here and a vertical one in vcsAlpha.
	 */
	@NonNull
	public final HorizontalColorSeekBar hcsAlpha;

	@NonNull
	public final ThemeImageView ivMode;

	@NonNull
	public final ColorPickerView ivPalette;

	@NonNull
	public final FrameLayout layoutColor;

	@NonNull
	public final FrameLayout layoutPick;

	@NonNull
	public final ThemeTextView tvSymbol;

	@NonNull
	public final VerticalColorSeekBar vcsAlpha;

	/**
	 * Same type as vcsAlpha; the two are told apart only by their ids vcs_alpha and vcs_dark.
	 */
	@NonNull
	public final VerticalColorSeekBar vcsDark;

	@NonNull
	public final View viewColor;

	/**
	 * Private: instances come only through bind, which passes a constructor argument only after it
	 * has been found non-null.
	 */
	private LayoutColorPickerBinding(@NonNull RelativeLayout rootView, @NonNull ColorHistoryView chv,
			@NonNull ThemeEditText etColorHex, @NonNull HorizontalColorSeekBar hcsAlpha,
			@NonNull ThemeImageView ivMode, @NonNull ColorPickerView ivPalette,
			@NonNull FrameLayout layoutColor, @NonNull FrameLayout layoutPick,
			@NonNull ThemeTextView tvSymbol, @NonNull VerticalColorSeekBar vcsAlpha,
			@NonNull VerticalColorSeekBar vcsDark, @NonNull View viewColor) {
		this.rootView = rootView;
		this.chv = chv;
		this.etColorHex = etColorHex;
		this.hcsAlpha = hcsAlpha;
		this.ivMode = ivMode;
		this.ivPalette = ivPalette;
		this.layoutColor = layoutColor;
		this.layoutPick = layoutPick;
		this.tvSymbol = tvSymbol;
		this.vcsAlpha = vcsAlpha;
		this.vcsDark = vcsDark;
		this.viewColor = viewColor;
	}

	@Override
	@NonNull
	public RelativeLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static LayoutColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
		// Inflates with no parent, so no layout parameters are generated for the root from its XML
		// attributes.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static LayoutColorPickerBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Always inflates unattached so bind runs on the layout's own root. When attachToParent is
		// true, parent must not be null, because the view is then added to it directly.
		View root = inflater.inflate(R.layout.layout_color_picker, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static LayoutColorPickerBinding bind(@NonNull View rootView) {
		// Holds the id of the view being looked up, so after a break it still names the missing
		// one.
		int id;
		// Each lookup breaks out of this labelled block on null; only when all eleven views are
		// found does control reach the constructor.
		missingId: {
			id = R.id.chv;
			ColorHistoryView chv = ViewBindings.findChildViewById(rootView, id);
			if (chv == null) {
				break missingId;
			}

			id = R.id.et_color_hex;
			ThemeEditText etColorHex = ViewBindings.findChildViewById(rootView, id);
			if (etColorHex == null) {
				break missingId;
			}

			id = R.id.hcs_alpha;
			HorizontalColorSeekBar hcsAlpha = ViewBindings.findChildViewById(rootView, id);
			if (hcsAlpha == null) {
				break missingId;
			}

			id = R.id.iv_mode;
			ThemeImageView ivMode = ViewBindings.findChildViewById(rootView, id);
			if (ivMode == null) {
				break missingId;
			}

			id = R.id.iv_palette;
			ColorPickerView ivPalette = ViewBindings.findChildViewById(rootView, id);
			if (ivPalette == null) {
				break missingId;
			}

			id = R.id.layout_color;
			FrameLayout layoutColor = ViewBindings.findChildViewById(rootView, id);
			if (layoutColor == null) {
				break missingId;
			}

			id = R.id.layout_pick;
			FrameLayout layoutPick = ViewBindings.findChildViewById(rootView, id);
			if (layoutPick == null) {
				break missingId;
			}

			id = R.id.tv_symbol;
			ThemeTextView tvSymbol = ViewBindings.findChildViewById(rootView, id);
			if (tvSymbol == null) {
				break missingId;
			}

			id = R.id.vcs_alpha;
			VerticalColorSeekBar vcsAlpha = ViewBindings.findChildViewById(rootView, id);
			if (vcsAlpha == null) {
				break missingId;
			}

			id = R.id.vcs_dark;
			VerticalColorSeekBar vcsDark = ViewBindings.findChildViewById(rootView, id);
			if (vcsDark == null) {
				break missingId;
			}

			id = R.id.view_color;
			View viewColor = ViewBindings.findChildViewById(rootView, id);
			if (viewColor == null) {
				break missingId;
			}

			// The cast throws ClassCastException if the layout's root is not a RelativeLayout.
			return new LayoutColorPickerBinding((RelativeLayout) rootView, chv, etColorHex,
					hcsAlpha, ivMode, ivPalette, layoutColor, layoutPick, tvSymbol, vcsAlpha,
					vcsDark, viewColor);
		}
		// Example: if tv_symbol is absent, id still holds R.id.tv_symbol, and the message ends
		// with its full resource name in package:type/entry form.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
