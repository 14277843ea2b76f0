package addkey

import android.view.View

/**
 * A main-screen tab that uses the floating "+" button: whether the button shows while the tab is
 * selected, and what a tap on it does.
 */
interface AddKeyProvider {
    fun showAddKey(): Boolean

    fun onAddKeyClick(view: View)
}
