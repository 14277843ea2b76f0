/*
 * Receives the month index of the page now shown.
 */
package daygrid

interface PageSelectedListener {
    fun onPageSelected(monthIndex: Int)
}
