/*
 * Runs the calendar accounts settings screen. The list holds String, CalendarInfo and Banner items
 * and is filled by CalendarAccountsLoader through reload(). The fragment is the callback for the
 * row actions and for the color, edit and delete dialogs it opens as child fragments. Edits go
 * straight to CalendarRepository, then reload the list and raise needSync, and onPause starts the
 * pending sync once. A color change takes two steps: onColorClick stores the calendar in
 * pendingEditCalendar, and the color is applied when a color callback arrives later.
 */
package me.sysavan.calendar.ui.settings.calendarmanage

import android.view.View
import android.content.ContentUris
import android.graphics.Color
import android.os.Bundle
import android.provider.CalendarContract
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import app.adapter2.MultiTypeBindingAdapter
import app.calendar.sync.CalendarRepository
import app.calendar.widget.getStatusBarHeight
import app.calendar.widget.toPixelsFloat
import app.colorpicker.ColorConfirmListener
import app.util.AppUtils
import app.dialog.ColorSelectListener
import app.log.ErrorReporter
import calendar.AppSettings
import calendar.adapter.AccountActionCallback
import calendar.adapter.MultiItemAdapter
import calendar.settings.accounts.BannerLambda
import calendar.settings.accounts.CalendarAccountsAction
import calendar.settings.accounts.CalendarAccountsLoader
import calendar.settings.accounts.DeleteCalendarCallback
import calendar.settings.accounts.EditCalendarCallback
import com.dbflow5.query.SQLite
import kotlinx.coroutines.launch
import me.sysavan.base.extension.registerViewBinder2
import me.sysavan.base.extension.setUpDefaultAdapter
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Banner
import me.sysavan.calendar.data.CalendarInfo
import me.sysavan.calendar.data.CalendarSyncStatus
import me.sysavan.calendar.data.CalendarSyncStatus_Table
import me.sysavan.calendar.data.isSynced
import me.sysavan.calendar.data.db.calendarDatabase
import me.sysavan.calendar.databinding.FragmentCalendarAccountsBinding
import me.sysavan.calendar.sync.SyncManager
import me.sysavan.calendar.ui.common.BackableFragment
import me.sysavan.calendar.ui.common.decoration.AccountManageDecoration
import me.sysavan.calendar.ui.common.dialog.ColorSelectDialogFragment
import me.sysavan.colorpicker.ColorPickerDialogFragment
import app.device.requestCalendarPermissionAndRun

class CalendarAccountsFragment :
    BackableFragment<FragmentCalendarAccountsBinding>(),
    AccountActionCallback,
    ColorSelectListener,
    DeleteCalendarCallback,
    EditCalendarCallback,
    ColorConfirmListener {

    /**
     * Set after a color, name, visibility or deletion change and read in onPause, so several edits
     * on this screen lead to one SyncManager.sync call when the screen is paused.
     */
    private var needSync: Boolean = false
    /**
     * Calendar whose color dialog was opened last. Results are written to a copy of it, so this
     * object keeps its old color.
     */
    private var pendingEditCalendar: CalendarInfo? = null
    val calendarRepository = CalendarRepository()

    override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentCalendarAccountsBinding {
        return FragmentCalendarAccountsBinding.inflate(inflater, parent, false)
    }

    /**
     * Loads the account's calendars and their sync statuses with one IN query, then handles each
     * calendar the way deleteCalendar does. Any exception, including a null id hitting the !! in
     * the map, is logged and swallowed; that !! runs before any row changes. This method neither
     * reloads nor sets needSync; the delete dialog calls onDeleted afterwards for that.
     */
    override fun deleteAccount(account: String) {
        try {
            val calendars = calendarRepository.queryCalendarsByAccount(account)
            val ids = calendars.map { it.id!! }
            val syncStatusList = SQLite.select()
                .from(CalendarSyncStatus::class)
                .where(CalendarSyncStatus_Table.calendarId.`in`(ids))
                .queryList(calendarDatabase)
            // Keyed by calendarId. A calendar with no status row gets null and takes the
            // direct-delete branch. If two rows share a calendarId, associateBy keeps the last
            // one.
            val syncStatusMap = syncStatusList.associateBy { it.calendarId }
            calendars.forEach { calendar ->
                val status = syncStatusMap[calendar.id]
                if (status != null && status.isSynced()) {
                    // 同步过的日历需要标记删除
                    calendar.deleted = 1
                    CalendarRepository.updateCalendar(calendar)
                } else {
                    // 没有同步过的日历直接删除即可
                    CalendarRepository.deleteCalendar(calendar.id!!)
                }
            }
        } catch (e: Exception) {
            val message = e.message
            ErrorReporter.log("ERROR", "CalendarRepository", message, e, Thread.currentThread())
            Log.e("CalendarRepository", message, e)
        }
    }

    /**
     * Reads the calendar row from the provider, using the Calendars content URI with calendarId
     * appended and the repository's projection. Only the first row is converted, and use closes
     * the cursor.
     */
    override fun deleteCalendar(calendarId: Long) {
        val calendar = AppUtils.context.contentResolver.query(
            ContentUris.appendId(CalendarContract.Calendars.CONTENT_URI.buildUpon(), calendarId).build(),
            calendarRepository.projection,
            null,
            null,
            null
        )?.use { cursor ->
            if (cursor.moveToNext()) CalendarRepository.cursorToCalendarInfo(cursor) else null
        }
        // A null cursor and an empty result both end here: the case is reported and nothing is
        // deleted.
        if (calendar == null) {
            ErrorReporter.log(
                "ERROR",
                "CalendarRepository",
                "deleteCalendarLogical but calendar is null",
                null,
                Thread.currentThread()
            )
            Log.e("CalendarRepository", "deleteCalendarLogical but calendar is null", null)
            return
        }
        // 只有已同步的日历才需要逻辑删除，未同步的直接删除即可
        val syncStatus = CalendarRepository.querySyncStatus(calendarId)
        // A missing status row counts as unsynced, so the calendar is removed directly by id.
        if (syncStatus != null && syncStatus.isSynced()) {
            calendar.deleted = 1
            CalendarRepository.updateCalendar(calendar)
        } else {
            CalendarRepository.deleteCalendar(calendarId)
        }
    }

    /**
     * The chosen color is applied later by onColorSelected or onColorConfirm, which both read
     * pendingEditCalendar and do nothing while it is null.
     */
    override fun onColorClick(data: CalendarInfo) {
        ColorSelectDialogFragment.create(null, false).show(childFragmentManager, null)
        pendingEditCalendar = data
    }

    /**
     * Saves a copy carrying the new color, then reloads so the list shows it.
     */
    override fun onColorConfirm(color: Int) {
        pendingEditCalendar?.let { editCalendar ->
            editCalendar.copy(color = color).let { calendar ->
                CalendarRepository.updateCalendar(calendar)
                reload()
                needSync = true
            }
        }
    }

    /**
     * A null string is ignored. Color.parseColor accepts forms such as "#RRGGBB" and throws
     * IllegalArgumentException on text it cannot parse, and that exception is not caught here.
     */
    override fun onColorSelected(colorString: String?) {
        colorString?.let { colorString ->
            pendingEditCalendar?.let { editCalendar ->
                editCalendar.copy(color = Color.parseColor(colorString)).let { calendar ->
                    CalendarRepository.updateCalendar(calendar)
                    reload()
                    needSync = true
                }
            }
        }
    }

    /**
     * "calendar_info" is the key EditCalendarDialogFragment reads with getParcelable. That dialog
     * reports back to this parent through updateCalendar or requestDeleteCalendar.
     */
    override fun onContentClick(data: CalendarInfo) {
        val fragment = EditCalendarDialogFragment().apply {
            arguments = bundleOf(
                "calendar_info" to data
            )
        }
        fragment.show(childFragmentManager, null)
    }

    override fun onDeleted() {
        reload()
        needSync = true
    }

    /**
     * Starts at most one sync per pause and then clears the flag, so a later pause with no new
     * edits starts none.
     */
    override fun onPause() {
        super.onPause()
        if (needSync) {
            SyncManager.sync(8)
            needSync = false
        }
    }

    /**
     * Changes the list item object in place and does not reload; the next reload reads the stored
     * value.
     */
    override fun onVisibleChanged(data: CalendarInfo, visible: Boolean) {
        data.visible = visible
        CalendarRepository.updateCalendar(data)
        needSync = true
    }

    /**
     * A calendar without an id opens no dialog. Only "id" goes into the arguments, so
     * DeleteCalendarDialogFragment finds no account and takes its single-calendar path.
     */
    override fun requestDeleteCalendar(calendarInfo: CalendarInfo) {
        val id = calendarInfo.id ?: return
        val fragment = DeleteCalendarDialogFragment().apply {
            arguments = bundleOf(
                "id" to id
            )
        }
        fragment.show(childFragmentManager, null)
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener { onNavigationClick(it) }
        binding.collapsingToolbarLayout.updateLayoutParams<ViewGroup.LayoutParams> {
            // The expanded height is 152 passed through toPixelsFloat, plus the status bar height.
            // For example, 456 px plus a 72 px status bar gives 528.
            height = (152.toPixelsFloat() + requireContext().getStatusBarHeight()).toInt()
        }
        binding.list.setUpDefaultAdapter()
        // Both predicates come from CalendarAccountsAction built with this fragment and a
        // different index. The result is cast to Boolean, and the cast throws if the call returns
        // anything else.
        binding.list.addItemDecoration(
            AccountManageDecoration(
                { CalendarAccountsAction(this, 0)(it) as Boolean },
                { CalendarAccountsAction(this, 1)(it) as Boolean }
            )
        )
        // Each item type gets its own binder. CalendarInfo rows use this fragment directly as
        // their action callback.
        binding.list.registerViewBinder2(
            String::class.java,
            MultiTypeBindingAdapter(CalendarAccountsAction(this, 2), 5)
        )
        binding.list.registerViewBinder2(
            CalendarInfo::class.java,
            MultiTypeBindingAdapter(this, 16)
        )
        binding.list.registerViewBinder2(
            Banner::class.java,
            MultiItemAdapter(
                BannerLambda, CalendarAccountsAction(this, 3), 1
            )
        )
        // The list loads only when the permission flow runs this lambda.
        requestCalendarPermissionAndRun(getString(R.string.require_calendar_permission_to_sync)) {
            reload()
        }
    }

    /**
     * Opens the color picker seeded with the stored color history; the other two arguments are
     * null.
     */
    override fun showCustomDialog() {
        // 获取选择颜色的历史列表
        val history = AppSettings.pickColorHistoryList
        ColorPickerDialogFragment.createDialog(
            getString(R.string.settings_custom),
            null,
            history,
            null
        ).show(childFragmentManager, null)
    }

    /**
     * Returns the repository's result for the caller to check, but raises needSync and reloads
     * whether or not the update succeeded. EditCalendarDialogFragment closes only on true.
     */
    override fun updateCalendar(calendarInfo: CalendarInfo): Boolean {
        return CalendarRepository.updateCalendar(calendarInfo).also {
            needSync = true
            reload()
        }
    }

    // The toolbar's navigation (also ViewClickDispatcher's).
    fun onNavigationClick(view: View?) = removeSelf()

    /**
     * Each call launches a new load in lifecycleScope, so the load is cancelled when the
     * fragment's lifecycle is destroyed.
     */
    fun reload() {
        lifecycleScope.launch { CalendarAccountsLoader(this@CalendarAccountsFragment).load() }
    }

    companion object
}
