/*
 * Hosts the countdown screen: a tab bar tied to a ViewPager2 with one page per visible top-level
 * countdown group. getTopGroupList builds those groups from CountdownGroupStatusRepository, adds
 * the four built-in groups when they are absent, and sorts the result. createAdapter turns each
 * group's type into a page fragment. The same topGroups list drives tab titles, the add key and
 * page identity. While the fragment is resumed it is registered on EventBus, and a
 * GroupStatusChangedEvent rebuilds the list and refreshes the pager. The toolbar buttons open
 * search or a menu of sync, settings, group management, service and upgrade actions.
 */
package me.sysavan.calendar.ui.countdown

import me.sysavan.calendar.ui.countdown.anniversary.AddAnniversaryFactory
import app.util4.ColorUtils2
import android.content.res.ColorStateList
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.adapter2.AppMenu
import app.adapter2.MenuHeaderItem
import app.calendar2.SortComparator
import app.util3.AlipayClient
import calendar.AnniversaryUtils
import calendar.AppSettings
import calendar.CountdownGroupStatusRepository
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import addkey.AddKeyProvider
import me.sysavan.base.BaseFragment
import me.sysavan.base.extension.isAtLeastCreated
import me.sysavan.calendar.R
import me.sysavan.calendar.data.CountdownGroup
import me.sysavan.calendar.data.CountdownGroupStatus
import me.sysavan.calendar.data.TrialSet
import me.sysavan.calendar.databinding.FragmentCountdownBinding
import me.sysavan.calendar.sync.SyncManager
import me.sysavan.calendar.ui.TabFragment
import me.sysavan.calendar.ui.countdown.anniversary.AnniversaryDetailsFactory
import me.sysavan.calendar.ui.countdown.anniversary.GroupManageFragment
import me.sysavan.calendar.ui.p.PFragment
import me.sysavan.calendar.ui.search.SearchFragment
import me.sysavan.calendar.ui.settings.SettingsFragment
import me.sysavan.calendar.ui.sync.WebDavSyncFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pay.GroupStatusChangedEvent
import theme.Theme
import theme.ThemeBase

class CountdownFragment : TabFragment<FragmentCountdownBinding>(), AddKeyProvider, View.OnClickListener {

    companion object {
        private const val SYNC = R.id.item_sync

        private const val APPEARANCE = R.id.item_settings

        private const val EARNED_PRO = 2131362238

        private const val TICKETS = R.id.item_service

        private const val GROUP_MANAGE = R.id.item_group_manage

        @JvmStatic
        fun newInstance(): CountdownFragment = CountdownFragment()
    }

    /**
     * This list is the single source for page count, tab titles, page ids and the add key. It is
     * replaced in setupUI and onEvent and must be rebuilt before the adapter is notified.
     */
    private var topGroups: List<CountdownGroup> = emptyList()

    private fun createAdapter(): FragmentStateAdapter {
        return object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = topGroups.size

            /**
             * Types 1 to 4 map to the built-in pages. Any other type opens AnniversaryFragment
             * filtered by the group's name, while type 1 passes a null group, which covers every
             * anniversary.
             */
            override fun createFragment(position: Int): Fragment {
                val item = topGroups[position]
                return when (item.type) {
                    1 -> {
                        AnniversaryFragment().apply {
                            arguments = bundleOf("group" to null)
                        }
                    }
                    2 -> {
                        VacationFragment().apply { arguments = Bundle() }
                    }
                    3 -> {
                        PopularHolidaysFragment().apply { arguments = Bundle() }
                    }
                    4 -> {
                        SolarFragment().apply { arguments = Bundle() }
                    }
                    else -> {
                        AnniversaryFragment().apply {
                            arguments = bundleOf("group" to item.name)
                        }
                    }
                }
            }

            override fun getItemId(position: Int): Long {
                // The page id comes from the hash of the group's statusId, so groups need distinct
                // hashes to keep separate fragments. A position outside the list yields -1.
                return topGroups.getOrNull(position)?.statusId?.hashCode()?.toLong() ?: -1
            }

            override fun containsItem(itemId: Long): Boolean {
                // FragmentStateAdapter calls this after notifyDataSetChanged. It checks the id
                // against the current topGroups only, so a page whose group disappeared has its
                // fragment discarded.
                return topGroups.indices.any { getItemId(it) == itemId }
            }
        }
    }

    private fun createOnTabSelectedListener() = CountdownTabSelectedListener(this)

    private fun getDisplayName(name: String?): String {
        // The four reserved marker names are shown with localized strings; any other name is shown
        // as is, and a null name becomes "NoTitle".
        return when (name) {
            "@VACATION@" -> getString(R.string.vacation)
            "@POPULAR_HOLIDAY@" -> getString(R.string.popular_holiday)
            "@SOLAR@" -> getString(R.string.solar)
            "@ANNIVERSARY@" -> getString(R.string.anniversary)
            else -> name ?: "NoTitle"
        }
    }

    /**
     * 本地的顶级分组
     */
    private fun getTopGroupList(): List<CountdownGroup> {
        // A repository group is visible unless it is hidden and this feature is active as well, so
        // while the feature is inactive even hidden groups stay visible.
        val activeUntil = TrialSet.isFeatureActive("countdown_group")
        val data = CountdownGroupStatusRepository.getAll()
            .filter { it.parent == "@NO_PARENT@" }
            .associateTo(linkedMapOf()) {
                it.name to CountdownGroup(
                    CountdownGroupStatus.getType(it.name),
                    getDisplayName(it.name),
                    it.sortOrder,
                    !it.isHide() || !activeUntil,
                    null,
                )
            }
        // Built-ins get sort orders from the map size at the time they are added. For example,
        // with two repository groups and no built-ins, the results are 3, 5, 7 and 9, because the
        // size grows after each insertion. Built-ins are always visible.
        if (!data.containsKey("@ANNIVERSARY@")) {
            data["@ANNIVERSARY@"] = CountdownGroup(
                1,
                getDisplayName("@ANNIVERSARY@"),
                (data.size + 1).toLong(),
                true,
                "@NO_PARENT@"
            )
        }
        if (!data.containsKey("@VACATION@")) {
            data["@VACATION@"] = CountdownGroup(
                2,
                getDisplayName("@VACATION@"),
                (data.size + 2).toLong(),
                true,
                "@NO_PARENT@"
            )
        }
        if (!data.containsKey("@POPULAR_HOLIDAY@")) {
            data["@POPULAR_HOLIDAY@"] = CountdownGroup(
                3,
                getDisplayName("@POPULAR_HOLIDAY@"),
                (data.size + 3).toLong(),
                true,
                "@NO_PARENT@"
            )
        }
        if (!data.containsKey("@SOLAR@")) {
            data["@SOLAR@"] = CountdownGroup(
                4,
                getDisplayName("@SOLAR@"),
                (data.size + 4).toLong(),
                true,
                "@NO_PARENT@"
            )
        }
        // Only visible groups reach the pager, ordered by SortComparator(7).
        return data.values.filter { it.visible }.sortedWith(SortComparator(7))
    }

    override fun onAddKeyClick(view: View) {
        val index = binding.viewPager.currentItem
        // The current page's group name is passed on only for type 0 groups; every built-in page
        // passes null.
        AddAnniversaryFactory.create(
            null,
            topGroups.getOrNull(index)?.takeIf {
                it.type == 0
            }?.name,
        ).show(activityFragmentManager)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ib_more -> {
                val context = requireContext()
                AppMenu(context).apply {
                    onSelect = this@CountdownFragment::onMenuItemClick
                    setMenuItems(
                        listOf(
                            MenuHeaderItem(
                                SYNC,
                                R.drawable.ic_vic_sync,
                                context.getString(R.string.sync),
                            ),
                            MenuHeaderItem(
                                APPEARANCE,
                                R.drawable.ic_vic_theme,
                                context.getString(R.string.settings),
                            ),
                            MenuHeaderItem(
                                GROUP_MANAGE,
                                R.drawable.ic_vic_group_manage,
                                context.getString(R.string.group_manage),
                            ),
                            MenuHeaderItem(
                                TICKETS,
                                R.drawable.ic_vic_ticket,
                                context.getString(R.string.service),
                            ),
                            MenuHeaderItem(
                                EARNED_PRO,
                                R.drawable.ic_vic_vip,
                                context.getString(R.string.crown),
                            )
                        ).filterNot {
                            // The upgrade entry is dropped from the menu once AppSettings reports
                            // the user as pro.
                            it.id == EARNED_PRO && AppSettings.settings.isPro
                        },
                        null
                    )
                }.show(view)
            }
            R.id.ib_search -> {
                SearchFragment.create().also {
                    // The toolbar's on-screen bounds are handed to the search dialog through
                    // setFromRect.
                    val out = Rect()
                    binding.toolbar.getGlobalVisibleRect(out)
                    it.setFromRect(out)
                }.show(activityFragmentManager)
            }
        }
    }

    /**
     * MAIN delivery keeps the adapter and fragment calls below on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GroupStatusChangedEvent) {
        topGroups = getTopGroupList()
        // topGroups is replaced first so that getItemCount and containsItem already see the new
        // list when the pager reacts to the change notification.
        binding.viewPager.adapter?.notifyDataSetChanged()
        // Only child fragments that already exist are asked to reload; pages created later start
        // from the new group list anyway.
        childFragmentManager.fragments.forEach {
            if (it is AnniversaryFragment) {
                it.reloadIfChanged()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only the transition to shown is forwarded, and only to child BaseFragments that are at
        // least created.
        if (!hidden) {
            childFragmentManager.fragments.asSequence().filterIsInstance<BaseFragment<*, *>>().forEach {
                if (it.isAtLeastCreated()) {
                    it.onHiddenChanged(hidden)
                }
            }
        }
    }

    fun onMenuItemClick(menuItemId: Int): Boolean {
        when (menuItemId) {
            SYNC -> {
                if (SyncManager.isEnabled()) {
                    // When sync is enabled it runs at once with argument 1; otherwise the WebDAV
                    // setup dialog opens instead.
                    SyncManager.sync(1)
                } else {
                    WebDavSyncFragment.newFragment()
                        .show(activityFragmentManager)
                }
            }
            APPEARANCE -> {
                SettingsFragment.create().show(requireActivity().supportFragmentManager)
            }
            EARNED_PRO -> {
                PFragment.newDirect().show(activityFragmentManager)
            }
            GROUP_MANAGE -> {
                GroupManageFragment().apply {
                    arguments = Bundle()
                }.show(activityFragmentManager)
            }
            TICKETS -> {
                // The service entry refreshes widgets through AlipayClient.refreshAllWidgets and
                // then shows a toast.
                val context = requireContext()
                AlipayClient.refreshAllWidgets(context)
                showToast(getString(R.string.i_know))
            }
        }
        // Every id, including unknown ones, is reported as handled.
        return true
    }

    override fun onPause() {
        super.onPause()
        // EventBus throws when an object is registered twice, so registering and unregistering are
        // both guarded. Events posted while the fragment is paused are not received.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        val tintColor = theme.primaryColor()
        val key = (theme as ThemeBase).key
        // A theme whose key is present supplies the toolbar colour directly; otherwise the primary
        // colour is blended with the background colour using ColorUtils2.blend with weight 5.
        if (key != null) {
            binding.layoutToolbar.setBackgroundColor(key.tint)
        } else {
            binding.layoutToolbar.setBackgroundColor(ColorUtils2.blend(theme.primaryColor(), 5, theme.backgroundColor()))
        }
        // The ripple is the primary colour with alpha 10, and the indicator uses the accent
        // colour.
        binding.tabs.tabRippleColor = ColorStateList.valueOf(ColorUtils2.withAlpha(tintColor, 10))
        binding.tabs.setSelectedTabIndicatorColor(theme.accentColor())
    }

    /**
     * 打开指定的纪念日
     */
    fun openAnniversary(id: Long) {
        // Unknown ids do nothing, because the details dialog only opens when an anniversary with
        // that id is found.
        AnniversaryUtils.getAnniversaries().find {
            it.id == id
        }?.let { anniversary ->
            AnniversaryDetailsFactory
                .newInstance(anniversary)
                .show(activityFragmentManager)
        }
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        binding.tabs.addOnTabSelectedListener(createOnTabSelectedListener())

        binding.ibSearch.setOnClickListener(this)
        binding.ibMore.setOnClickListener(this)

        // This order matters: topGroups must be filled before the adapter is set, and the adapter
        // must be set before attach, because TabLayoutMediator.attach fails on a ViewPager2 that
        // has no adapter.
        topGroups = getTopGroupList()
        binding.viewPager.adapter = createAdapter()
        TabLayoutMediator(binding.tabs, binding.viewPager) { tab: TabLayout.Tab, position: Int ->
            tab.setCustomView(R.layout.header_count_down_tab)
            // Tab titles are the display names chosen in getTopGroupList, and a position past the
            // list gets an empty title.
            tab.text = topGroups.getOrNull(position)?.name ?: ""
        }.attach()
    }

    override fun showAddKey(): Boolean {
        val index = binding.viewPager.currentItem
        // The add key is shown only when the current page's group passes isNormalOrAnniversary; an
        // empty list hides it.
        return topGroups.getOrNull(index)?.isNormalOrAnniversary() == true
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentCountdownBinding {
        return FragmentCountdownBinding.inflate(inflater, container, false)
    }
}
