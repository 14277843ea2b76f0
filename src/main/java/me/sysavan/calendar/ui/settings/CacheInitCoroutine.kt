/*
 * Suspending wrapper handing the context to AlipayClient.refreshAllWidgets.
 */
package me.sysavan.calendar.ui.settings

import android.content.Context
import app.util3.AlipayClient

suspend fun initCacheWidgets(context: Context) {
    AlipayClient.refreshAllWidgets(context)
}
