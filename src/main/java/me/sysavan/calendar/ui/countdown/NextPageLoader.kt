/*
 * Drains the fragment's nextGenerator flow into a NextPageCollector, which appends each page.
 */
package me.sysavan.calendar.ui.countdown

suspend fun BaseCountdownDateFragment.loadNextPages() {
    nextGenerator.collect(NextPageCollector(this))
}
