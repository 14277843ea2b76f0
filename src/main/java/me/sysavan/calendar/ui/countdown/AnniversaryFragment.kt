/*
 * Shows anniversaries grouped by group name, either on the main page or for one group named by the
 * "group" argument. reload drops deleted entries, picks the groups to show, orders groups by their
 * status records and entries by AnniversaryComparator, and may put the nearest upcoming entry on
 * top. An empty result shows a single NoAnniversary placeholder. The list reloads on setup, in
 * onResumeAgain, when the fragment is shown again, after a sync that changed anniversaries, and on
 * AnniversaryChangedEvent. The EventBus subscription lasts from onResume to onPause, while the
 * sync listener lasts from setupUI to onDestroy.
 */
package me.sysavan.calendar.ui.countdown

import calendar.AnniversaryComparator
import app.dialog.TipDialogFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import app.adapter2.MultiTypeBindingAdapter
import calendar.adapter.MultiItemAdapter
import events.AnniversaryChangedEvent
import events.RefreshListEvent
import calendar.AnniversaryUtils
import calendar.CountdownGroupStatusRepository
import calendar.AppSettings
import theme.Theme
import app.calendar.DateConstants
import app.device.CalendarHelper
import me.sysavan.base.BaseFragment
import me.sysavan.base.extension.notifyDataChanged
import me.sysavan.base.extension.registerViewBinder2
import me.sysavan.base.extension.setModels2
import me.sysavan.base.extension.setUpDefaultAdapter
import me.sysavan.calendar.MainActivity
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Anniversary
import me.sysavan.calendar.data.NoAnniversary
import me.sysavan.calendar.data.RecentAnniversary
import me.sysavan.calendar.data.isNotDeleted
import me.sysavan.calendar.databinding.FragmentAnniversaryBinding
import me.sysavan.calendar.sync.SyncManager
import me.sysavan.calendar.sync.SyncResult
import me.sysavan.calendar.ui.common.decoration.LabelDecoration
import me.sysavan.calendar.ui.settings.ItemBinderAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
class AnniversaryFragment : BaseFragment<MainActivity, FragmentAnniversaryBinding>(),
    SyncManager.SyncStatusListener {
    companion object {}

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentAnniversaryBinding {
        return FragmentAnniversaryBinding.inflate(inflater, container, false)
    }

    /**
     * Rebuilds the full model list on every call and replaces the adapter's models, so no state
     * carries over from one call to the next.
     */
    fun reload() {
        val data = AnniversaryUtils.queryAnniversaries()
            .filter { it.isNotDeleted }.run {
                // With no "group" argument, the main page lists top-level groups (no parent, or
                // "@ANNIVERSARY@") and then names from getGroups() that have no status record.
                // Otherwise the given group and its direct children are listed.
                val group = arguments?.getString("group")
                // Status records are sorted by name before keying, so this key order is the order
                // in which groups appear below.
                val groupStatuses = CountdownGroupStatusRepository.getAll().sortedBy { it.name }
                    .associateBy { it.name }
                val groups = groupStatuses.run {
                    if (group == null) {
                        val ungrouped =
                            AnniversaryUtils.getGroups().filter { it !in this }
                        val groupsInMain = this.filter { it.value.parent == null || it.value.parent == "@ANNIVERSARY@" }
                            .map { it.key }
                        groupsInMain + ungrouped
                    } else {
                        filter { it.value.parent == group || it.key == group }.map { it.key }
                    }
                }
                // On the main page the filter passes every entry, including entries whose group is
                // not in `groups`; each entry is copied before grouping.
                val grouped = asSequence()
                    .filter { anniversary ->
                        group == null || anniversary.group in groups
                    }.map { anniversary ->
                        anniversary.copy()
                    }.groupBy { anniversary ->
                        anniversary.group
                    }
                // indexOf gives -1 for a group without a status record, so it sorts ahead of all
                // known groups. For example, with keys [a, b], group x gets -1 and comes first.
                // Inside each group, upcoming entries come first, nearest first (AnniversaryComparator).
                grouped.entries.sortedBy { entry ->
                    groupStatuses.keys.indexOf(entry.key)
                }.flatMap { entry ->
                    val calendar = CalendarHelper.createDefaultCalendar()
                    val today = DateConstants.utcTodayCalendar.timeInMillis
                    entry.value.sortedWith(AnniversaryComparator(calendar, today))
                }.toMutableList<Any>().apply {
                    // grouped.size counts distinct group keys, a null group included. Example:
                    // entries due today+3d and today+10d in two groups give the +3d entry an extra
                    // RecentAnniversary row at index 0, unless it equals the last row.
                    if (grouped.size > 1) {
                        // put the nearest upcoming anniversary on top
                        this.filterIsInstance<Anniversary>()
                            .filter { it.nextDate != null && it.nextDate!! >= DateConstants.utcTodayCalendar.timeInMillis }
                            .minByOrNull { it.nextDate!! - System.currentTimeMillis() }?.let {
                                if (it.nextDate!! >= DateConstants.utcTodayCalendar.timeInMillis && it != this.lastOrNull()) {
                                    add(0, RecentAnniversary(it))
                                }
                            }
                    }
                }
            }

        // An empty result becomes one NoAnniversary row, so the placeholder binder is shown
        // instead of a blank list.
        binding.list.setModels2(data.ifEmpty { listOf(NoAnniversary()) })
    }

    /**
     * Runs as the callback passed to the Anniversary row binder; clearing the flag right after
     * showing limits the tip to one showing.
     */
    fun showCountdownTip() {
        val settings = AppSettings.colorSettings
        if (settings.showCountdownModeTip) {
            val tip = getString(R.string.countdown_mode)
            val msg = getString(R.string.countdown_mode_msg)
            TipDialogFactory.createTipDialog(msg, tip).show(childFragmentManager, null)
            settings.showCountdownModeTip = false
        }
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        binding.list.run {
            setUpDefaultAdapter()
            // Binders are chosen by model class: Anniversary rows open through AnniversaryOpener
            // with 0, RecentAnniversary rows with 1, and the placeholder runs AnniversaryAction
            // with binder type 17.
            registerViewBinder2(
                Anniversary::class.java,
                ItemBinderAdapter(AnniversaryOpener(this@AnniversaryFragment, 0), this@AnniversaryFragment::showCountdownTip)
            )
            registerViewBinder2(
                NoAnniversary::class.java,
                MultiTypeBindingAdapter(AnniversaryAction(this@AnniversaryFragment, 1), 17)
            )
            registerViewBinder2(
                RecentAnniversary::class.java,
                MultiItemAdapter(AnniversaryOpener(this@AnniversaryFragment, 1))
            )
            // Group labels are drawn by this decoration, fed with the same "group" argument that
            // reload reads.
            addItemDecoration(
                LabelDecoration(
                    0f,
                    AnniversaryGroupProvider(
                        this@AnniversaryFragment,
                        arguments?.getString("group")
                    )
                )
            )
        }
        // Paired with removeListener in onDestroy; reload runs last so the first models reach the
        // adapter and binders set above.
        SyncManager.addListener(this)
        reload()

    }

    override fun onSyncStart() {
    }

    override fun onSyncError(e: Exception) {
    }

    /**
     * Syncs that leave anniversaries unchanged are ignored; the reload goes through runOnUiThread
     * because it updates the list view.
     */
    override fun onSyncEnd(syncResult: SyncResult) {
        if (syncResult.anniversaryChanged) {
            runOnUiThread(::reload)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        SyncManager.removeListener(this)
    }

    fun reloadIfChanged() {
        // Returns early when detached or without a view, because reload reads the binding.
        if (context == null || view == null) return
        reload()
    }

    override fun onResumeAgain() {
        super.onResumeAgain()
        reload()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            reload()
        }
    }

    /**
     * Clears the utility's cache first so the query in reload does not reuse earlier results.
     */
    @Subscribe
    fun onEvent(event: AnniversaryChangedEvent) {
        AnniversaryUtils.clearCache()
        reload()
    }

    /**
     * Rebinds the current rows without querying again.
     */
    @Subscribe
    fun onEvent(event: RefreshListEvent) {
        binding.list.notifyDataChanged()
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        binding.list.notifyDataChanged()
    }

    /**
     * While paused no events reach this fragment; the isRegistered guards here and in onResume
     * keep EventBus from getting a second register or an unbalanced unregister.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().run {
            if (isRegistered(this@AnniversaryFragment)) {
                unregister(this@AnniversaryFragment)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().run {
            if (!isRegistered(this@AnniversaryFragment)) {
                register(this@AnniversaryFragment)
            }
        }
    }
}
