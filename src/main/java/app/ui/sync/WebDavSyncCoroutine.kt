/*
 * Checks the WebDAV account on the IO dispatcher. On success it stores the password passed through
 * WidgetUtils.encryptDes, sets firstSync, refreshes the fragment, opens the sync messages dialog
 * and calls SyncManager.sync(2). On failure it shows an error text. If the fragment has lost its
 * context, the function returns early and the progress dialog is not dismissed.
 */
package app.ui.sync

import android.os.Bundle
import calendar.AppSettings
import app.util.WidgetUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.sysavan.calendar.R
import me.sysavan.calendar.sync.SyncManager
import me.sysavan.calendar.ui.sync.SyncMessagesFragment
import me.sysavan.calendar.ui.sync.WebDavSyncFragment

suspend fun webDavSyncCoroutine(
        password: String,
        fragment: WebDavSyncFragment,
        server: String,
        username: String
) {
    // 检测账号
    if (withContext(Dispatchers.IO) { AccountCheckTask(server, username, password, null).invoke(this, null) as Boolean }) {
        // 保存账号密码
        AppSettings.settings.apply {
            webdavPassword = WidgetUtils.encryptDes(password)
            // Joins the server and username already stored in settings with "//".
            val webDavInfo = webdavServer + "//" + webdavUsername
            firstSync = true
            lastWebdavInfo = webDavInfo
        }
        // 更新视图状态
        fragment.updateViewStatus()

        fragment.context ?: return

        // 启动同步任务
        SyncMessagesFragment().apply {
            arguments = Bundle()
            show(fragment.activityFragmentManager)
        }
        SyncManager.sync(2)
    } else {
        fragment.context ?: return

        // 显示错误信息
        fragment.binding.tvError.text = fragment.getString(R.string.webdav_test_failed)
    }

    fragment.context ?: return

    fragment.dismissProgress()
}
