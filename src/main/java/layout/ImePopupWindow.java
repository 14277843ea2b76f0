/*
 * Invisible popup that sits at the start edge of a parent view with resize soft-input mode and a
 * required input method, so the keyboard resizes it. A global layout listener on its empty content
 * view gets the measured target and this window through LayoutChangeListener.
 */
package layout;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.util.HashSet;

import me.sysavan.base.R;

/**
 * 伪键盘
 */
public final class ImePopupWindow extends PopupWindow {

    /**
     * 软键盘的高度
     */
    public int keyboardHeight;

    /**
     * Registered layout listeners; as a HashSet, each listener is held at most once.
     */
    public final HashSet<KeyboardLayoutListener> listeners = new HashSet<>();

    public final void attachTo(final View parent) {
        final View imeParent = parent.findViewById(R.id.ime_parent);
        // Uses the child with id ime_parent as the target when present, otherwise the parent
        // itself.
        final View target = imeParent == null ? parent : imeParent;

        final View view = new View(parent.getContext());
        view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(target, view, this));
        setContentView(view);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(INPUT_METHOD_NEEDED);

        // Width 0 with full height keeps the window out of sight while it still spans the vertical
        // area the keyboard resizes.
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 挂载到 parent
        showAtLocation(parent, Gravity.START, 0, 0);
    }
}
