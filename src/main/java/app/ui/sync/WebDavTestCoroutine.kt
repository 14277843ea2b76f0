/*
 * Runs a MiscTask check on the IO dispatcher, then shows a success or failure toast if the
 * fragment still has a context.
 */
package app.ui.sync

import app.task.MiscTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.sysavan.calendar.R
import me.sysavan.calendar.ui.sync.WebDavSyncFragment

suspend fun webDavTestCoroutine(
        fragment: WebDavSyncFragment
) {
    // 检测账号
    val success = withContext(Dispatchers.IO) { MiscTask(MiscTask.LABEL_CHECK_DATABASE).run() as Boolean }
    fragment.context ?: return
    if (success) {
        fragment.showToast(fragment.getString(R.string.webdav_test_success))
    } else {
        fragment.showToast(fragment.getString(R.string.webdav_test_failed_toast))
    }
}
