/*
 * Runs the tools tab: a vertical list of tool entries that open dialogs or an activity, plus
 * toolbar buttons for a more-menu and search. The fixed tools list takes default orders from its
 * own positions. reload lays orders stored in SortOrderStore under type 1 over those defaults,
 * sorts, and shows every tool in edit mode or only visible ones otherwise. Edit mode swaps the
 * toolbars, enables the back callback and attaches the ItemTouchHelper. A drag swaps the sortOrder
 * of two tools, and the end of the drag writes the changed ones back to the store. EventBus is
 * registered only between onStart and onStop, and pro-status or popularize events trigger a
 * reload.
 */
package me.sysavan.calendar.ui.tools

import java.util.Collections
import me.sysavan.calendar.ui.calendar.FragmentCallbackFunction
import me.sysavan.calendar.ui.calendar.FragmentActionFunction
import calendar.DispatchFunction
import calendar.adapter.ToolDelegate
import app.analytics.AnalyticsDispatcher
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.BackEventCompat
import androidx.activity.OnBackPressedCallback
import androidx.annotation.IdRes
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import calendar.AppSettings
import calendar.DayFactory
import calendar.LunarConstants
import pay.ProStatusEvent
import pay.PopularizeChangedEvent
import app.util.dp
import app.calendar.widget.setGone
import app.calendar.widget.setVisible
import java.util.Calendar
import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.base.extension.getModels
import me.sysavan.base.extension.notifyDataChanged
import me.sysavan.base.extension.registerViewBinder2
import me.sysavan.base.extension.setModels2
import me.sysavan.calendar.R
import me.sysavan.calendar.data.SortOrder
import me.sysavan.calendar.data.ToolModel
import me.sysavan.calendar.data.TrialSet
import me.sysavan.calendar.databinding.FragmentToolsBinding
import me.sysavan.calendar.sync.SyncManager
import me.sysavan.calendar.ui.TabFragment
import me.sysavan.calendar.ui.common.dialog.RewardDialogFragment
import me.sysavan.calendar.ui.p.PFragment
import me.sysavan.calendar.ui.search.SearchFragment
import me.sysavan.calendar.ui.settings.SettingsFragment
import me.sysavan.calendar.ui.sync.WebDavSyncFragment
import me.sysavan.calendar.ui.tools.duty.DutyAssistantFragment
import me.sysavan.calendar.ui.tools.fullscreenclock.FullscreenClockActivity
import me.sysavan.calendar.ui.tools.menstrual.MenstrualPeriodFragment
import me.sysavan.calendar.ui.tools.worktime.WorkTimeFragment
import app.adapter2.AppMenu
import app.adapter2.MenuHeaderItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.calendar.sync.SortOrderStore
import theme.Theme
import app.util3.AlipayClient

class ToolsFragment : TabFragment<FragmentToolsBinding>(), View.OnClickListener {

    /**
     * Decides whether reload shows hidden tools and whether rows can be dragged; change it only
     * through setInEditMode so toolbars, back handling and list stay in step.
     */
    private var inEditMode = false

    /**
     * Created disabled and enabled only while editing, so a back press during editing leaves edit
     * mode and is otherwise left to other handlers.
     */
    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            if (inEditMode) {
                setInEditMode(false)
            }
        }

        override fun handleOnBackCancelled() {
        }

        override fun handleOnBackProgressed(backEvent: BackEventCompat) {
        }
    }

    private val sortOrderRepository = SortOrderStore()

    /**
     * Default order is the declaration index, e.g. date_diff_calculator gets 0 and popularize gets
     * 9; reload overrides these with stored values when present.
     */
    private val tools: ArrayList<ToolModel> =
        arrayListOf(
            ToolModel(
                "date_diff_calculator",
                R.drawable.ic_calculate,
                R.string.date_diff_calculator
            ),
            ToolModel("lunar_convert", R.drawable.ic_lunar_convert, R.string.lunar_convert),
            ToolModel(
                "menstrual_period",
                R.drawable.ic_menstrual_period,
                R.string.menstrual_period
            ),
            ToolModel(
                "duty_assistant",
                R.drawable.ic_duty,
                R.string.duty_assistant
            ),
            ToolModel(
                "limit_assistant",
                R.drawable.ic_limit,
                R.string.time_assistant
            ),
            ToolModel(
                "zodiac_assistant",
                getZodiac(),
                R.string.zodiac_assistant
            ),
            ToolModel(
                "work_time_assistant",
                R.drawable.ic_work_time,
                R.string.work_time
            ),
            ToolModel(
                "full_screen_clock",
                R.drawable.ic_ring_fixed_time,
                R.string.full_screen_clock
            ),
            ToolModel(
                "wooden_fish",
                R.drawable.ic_visible_on,
                R.string.wooden_fish,
                isFunny = true
            ),
            ToolModel(
                "popularize",
                R.drawable.collections_bookmarks_24px,
                R.string.popularize,
            )
        ).apply {
            forEachIndexed { index, toolModel ->
                toolModel.sortOrder = index
            }
        }

    // Icon of the current lunar year's zodiac sign
    private fun getZodiac(): Int {
        // Runs during field initialisation, before any view exists, and uses only the current
        // date.
        val calendar = Calendar.getInstance()
        val lunarDay = DayFactory.createLunarDay(calendar)
        val resId = LunarConstants.zodiacResIds[lunarDay.zodiac]
        // Falls back to the clock icon when the lunar zodiac has no entry in zodiacResIds.
        return resId ?: R.drawable.ic_access_time_24px
    }

    fun isEditMode() = inEditMode

    /**
     * sid is not used; any long-pressed row switches the whole list into edit mode.
     */
    fun onLongClick(sid: String): Boolean {
        setInEditMode(true)
        return true
    }

    private val touchHelper =
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, 0) {
            override fun getDragDirs(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // The callback was built with zero drag and swipe flags, so super yields no drag
                // directions and rows stay fixed outside edit mode.
                return if (isEditMode()) {
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN
                } else {
                    super.getDragDirs(recyclerView, viewHolder)
                }
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Swaps sortOrder values rather than renumbering, e.g. dragging a row with order 5
                // onto one with order 7 leaves them at 7 and 5 while every other order is
                // unchanged.
                val toPos = target.adapterPosition
                val models = binding.list.getModels()
                // A target or source that is not a ToolModel ends the move without swapping, yet
                // reports it as handled.
                val toModel = models[toPos] as? ToolModel ?: return true
                val fromPos = viewHolder.adapterPosition
                val fromModel = models[fromPos] as? ToolModel ?: return true
                val x = fromModel.sortOrder
                fromModel.sortOrder = toModel.sortOrder
                toModel.sortOrder = x
                val adapter = binding.list.adapter as? RecyclerAdapter ?: return false
                // The adapter gets a new list with the two rows exchanged so the on-screen order
                // matches the swapped sortOrder values.
                adapter.setModels(models.toMutableList().also { Collections.swap(it, fromPos, toPos) })
                // Both tools are flagged so onSelectedChanged knows which ones to persist.
                toModel.changed = true
                fromModel.changed = true
                adapter.notifyDataSetChanged()
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                // Idle state arrives when the dragged row is released, so the store is written
                // once per drag instead of once per swap.
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    // Only tools in the tools list are checked, and their flags are cleared so a
                    // later drag does not write them again; if nothing moved, an empty list is
                    // passed.
                    val update = tools.filter { it.changed }.map {
                        it.changed = false
                        // The trailing 1 is the same type that reload passes to
                        // getSortOrdersByType, so these rows are read back there.
                        SortOrder(null, it.id, it.sortOrder.toLong(), 1)
                    }
                    sortOrderRepository.replaceSortOrders(ArrayList(update))
                }
            }
        })

    /**
     * Returns true for every id, including null and ids not listed here.
     */
    fun onMenuItemClick(@IdRes id: Int?): Boolean {
        when (id) {
            R.id.item_menu_settings -> SettingsFragment.newFragment()
                .show(requireActivity().supportFragmentManager)

            R.id.item_menu_han_zi -> PFragment.newDirect()
                .show(activityFragmentManager)

            R.id.item_menu_calendar -> {
                // With sync enabled this runs a sync directly; otherwise it opens the WebDAV setup
                // screen instead.
                if (SyncManager.isEnabled()) {
                    SyncManager.sync(1)
                } else {
                    WebDavSyncFragment.newFragment().show(activityFragmentManager)
                }
            }

            R.id.item_menu_widget -> {
                AlipayClient.refreshAllWidgets(requireContext())
                showToast(requireContext().getString(R.string.refresh_widget_success))
            }

            R.id.item_menu_edit_tools -> {
                setInEditMode(true)
            }
        }
        return true
    }

    fun onToolClick(tool: ToolModel) {
        // Each click is reported with the tool's id before the matching screen opens; ids not
        // listed here are reported but open nothing.
        AnalyticsDispatcher.applyConfig("tools", mapOf("tool_id" to tool.id))
        when (tool.id) {
            "date_diff_calculator" -> DayDiffCalculateFragment().apply {
                arguments = Bundle()
            }.show(activityFragmentManager)
            "work_time_assistant" -> WorkTimeFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("from_calendar", false)
                }
            }.show(activityFragmentManager)

            "lunar_convert" -> LunarConverterFragment().apply {
                arguments = Bundle()
            }.show(activityFragmentManager)
            "menstrual_period" -> MenstrualPeriodFragment().apply {
                arguments = Bundle()
            }.show(activityFragmentManager)
            "zodiac_assistant" -> ZodiacFragment().apply {
                arguments = Bundle()
            }.show(activityFragmentManager)
            "duty_assistant" -> DutyAssistantFragment
                .newInstance(null)
                .show(activityFragmentManager)

            "limit_assistant" -> LimitAssistantFragment
                .newInstance()
                .show(activityFragmentManager)

            "full_screen_clock" -> {
                startActivity(Intent(requireContext(), FullscreenClockActivity::class.java))
            }

            "wooden_fish" -> {
                WoodenFishFragment().apply {
                    arguments = Bundle()
                }.show(activityFragmentManager)
            }
            "popularize" -> {
                PopularizeFragment().apply {
                    arguments = Bundle()
                }.show(activityFragmentManager)
            }
        }
    }

    fun onToolToggle(toolModel: ToolModel) {
        // The popularize entry flips a global setting instead of its own visible flag.
        if (toolModel.id == "popularize") {
            AppSettings.settings.apply {
                showPopularize = showPopularize.not()
            }
        } else if (!toolModel.isFunny && AppSettings.settings.isPro.not() && TrialSet.isTrial("hide_tools").not()) {
            showProDialog()
            return
        } else {
            toolModel.visible = toolModel.visible.not()
        }
        // Only redraws the rows; which tools are filtered out is decided by reload, which runs
        // again when edit mode ends.
        binding.list.notifyDataChanged()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ib_more -> {
                // 点击更多
                val menu = AppMenu(requireContext())
                menu.onSelect = ::onMenuItemClick
                val items = listOf(
                    MenuHeaderItem(
                        R.id.item_menu_calendar,
                        R.drawable.ic_cloud_down,
                        requireContext().getString(R.string.sync_settings)
                    ),
                    MenuHeaderItem(
                        R.id.item_menu_settings,
                        R.drawable.ic_settings,
                        requireContext().getString(R.string.settings)
                    ),
                    MenuHeaderItem(
                        R.id.item_menu_edit_tools,
                        R.drawable.ic_edit,
                        requireContext().getString(R.string.text_edit)
                    ),
                    MenuHeaderItem(
                        R.id.item_menu_widget,
                        R.drawable.ic_widget,
                        requireContext().getString(R.string.refresh_widget)
                    ),
                    MenuHeaderItem(
                        R.id.item_menu_han_zi,
                        R.drawable.ic_han_zi,
                        requireContext().getString(R.string.label_pinyin)
                    ),
                )
                    .filter {
                        // Keeps every entry except the pinyin one for pro users, so only non-pro
                        // users see it.
                        it.id != R.id.item_menu_han_zi || !AppSettings.settings.isPro
                    }
                menu.setMenuItems(ArrayList(items), null)
                menu.show(v)
            }

            R.id.ib_search -> {
                val searchFragment = SearchFragment.newFragment()
                val fromRect = Rect()
                // The toolbar's on-screen bounds are handed to the search screen as its starting
                // rectangle.
                binding.toolbar.getGlobalVisibleRect(fromRect)
                searchFragment.setFromRect(fromRect)
                searchFragment.show(activityFragmentManager)
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this fragment's lifecycle, so the callback is removed when the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
    }

    @Subscribe
    fun onEvent(event: PopularizeChangedEvent) {
        reload()
    }

    override fun onStart() {
        super.onStart()
        // EventBus rejects registering the same subscriber twice, hence the check; events posted
        // while the fragment is stopped are not received.
        if (EventBus.getDefault().isRegistered(this).not()) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        binding.layoutToolbar.apply {
            showInMain = true
        }
        binding.ibMore.setOnClickListener(this)
        binding.ibSearch.setOnClickListener(this)
        binding.list.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = RecyclerAdapter().apply {
                // Stable ids let the list keep rows matched across the full refreshes done by
                // onMove and reload.
                setHasStableIds(true)
            }
            registerViewBinder2(
                ToolModel::class.java,
                ToolDelegate(
                    FragmentActionFunction(4, this@ToolsFragment),
                    FragmentCallbackFunction(6, this@ToolsFragment),
                    FragmentCallbackFunction(7, this@ToolsFragment),
                    // In edit mode a click toggles the tool's visibility instead of opening it
                    DispatchFunction(this@ToolsFragment, 26)
                )
            )
        }
        reload()
    }

    private fun reload() {
        // Keyed by sid, which matches ToolModel.id; a tool with no stored row keeps its current
        // sortOrder.
        val array = sortOrderRepository.getSortOrdersByType(1)
            .associateBy { it.sid }
        for (tool in tools) {
            tool.sortOrder = array[tool.id]?.order?.toInt() ?: tool.sortOrder
        }
        // Example: stored orders lunar_convert 0 and date_diff_calculator 1 put lunar_convert
        // first; tools without stored rows keep their default indexes, and sortBy keeps equal
        // orders in list order.
        tools.sortBy { it.sortOrder }
        if (isEditMode()) {
            // Edit mode shows hidden tools too so they can be toggled back on.
            binding.list.setModels2(tools)
        } else {
            binding.list.setModels2(tools.filter { it.visible })
        }
    }

    private fun setInEditMode(inEdit: Boolean) {
        // Skipping an unchanged state avoids re-running the toolbar animation and reload.
        if (this.inEditMode == inEdit) {
            return
        }
        this.inEditMode = inEdit
        setCanExit(inEdit.not())
        // Kept equal to inEdit so the back press is only intercepted while editing.
        backCallback.isEnabled = inEdit
        if (inEdit) {
            binding.toolbar.setGone()
            binding.toolbarAction.apply {
                showWithAlpha(this)
                setNavigationOnClickListener {
                    setInEditMode(false)
                }
            }
            // Attached when editing starts; getDragDirs still blocks drags once edit mode ends.
            touchHelper.attachToRecyclerView(binding.list)
        } else {
            binding.toolbar.let { showWithAlpha(it) }
            binding.toolbarAction.setGone()
        }
        // Reloads so the list switches between all tools and visible tools only.
        reload()
    }

    private fun showProDialog() {
        RewardDialogFragment.createRewardDialog("hide_tools").show(childFragmentManager, null)
    }

    override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup?

    ): FragmentToolsBinding {
        // attachToParent is false because the fragment framework adds the returned root view
        // itself.
        return FragmentToolsBinding.inflate(inflater, parent, false)
    }

    private fun showWithAlpha(view: View) {
        // 执行渐显动画
        view.setVisible()
        // Starts transparent and 30dp above its place, then fades in and slides down over 250 ms.
        view.alpha = 0f
        view.translationY = (-30).dp.toFloat()
        view.animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(250)
            .start()
    }

    fun startDrag(v: View) {
        // v must be a direct child of the list, or RecyclerView throws.
        val vh = binding.list.getChildViewHolder(v)
        touchHelper.startDrag(vh)
    }

    @Subscribe
    fun onEvent(event: ProStatusEvent) {
        reload()
    }

    companion object {
        @JvmStatic
        fun newInstance(): ToolsFragment = ToolsFragment().apply { arguments = Bundle() }

        /** The edit toolbar's navigation button: leaves edit mode. */
        @JvmStatic
        fun exitEditModeClick(fragment: ToolsFragment, view: View) = fragment.setInEditMode(false)
    }
}
