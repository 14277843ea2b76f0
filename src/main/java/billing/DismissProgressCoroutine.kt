/*
 * Yields once, then dismisses the progress only if the fragment still has a context.
 */
package billing

import kotlinx.coroutines.yield
import me.sysavan.calendar.ui.p.PFragment

suspend fun PFragment.dismissProgressCoroutine() {
    yield()
    context ?: return
    dismissProgress()
}
