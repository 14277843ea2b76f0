package c5

/**
 * A screen that handles back itself: onBack returns true when it consumed the press.
 */
interface BaseFragmentCallback {
    fun onBack(): Boolean
}
