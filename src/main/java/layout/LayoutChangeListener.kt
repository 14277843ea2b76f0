/*
 * Listens for global layout passes and takes the height difference between the root view and the
 * content host as the keyboard height. It stores that height on the popup window and gives each of
 * the window's listeners the old and new values.
 */
package layout

import android.view.View
import android.view.ViewTreeObserver

class LayoutChangeListener(val rootView: View, val contentHost: View, val popupWindow: ImePopupWindow) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val root = rootView
            val contentHost = contentHost
            // 根布局与contentHost的高度差即为键盘高度
            val newKeyboardHeight = root.height - contentHost.height
            val oldKeyboardHeight = popupWindow.keyboardHeight
            popupWindow.keyboardHeight = newKeyboardHeight
            for (onLayoutChangedListener in popupWindow.listeners) {
                // The second and third arguments both carry the new height, because keyboardHeight
                // was just set to newKeyboardHeight.
                onLayoutChangedListener.onLayoutChanged(oldKeyboardHeight, popupWindow.keyboardHeight, newKeyboardHeight)
            }
        }
    }
