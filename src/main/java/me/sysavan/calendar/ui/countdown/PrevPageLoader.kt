/*
 * Drains the fragment's prevGenerator flow into a PrevPageCollector, which prepends each page.
 */
package me.sysavan.calendar.ui.countdown

suspend fun BaseCountdownDateFragment.loadPrevPages() {
    prevGenerator.collect(PrevPageCollector(this))
}
