/*
 * Screen for choosing which calendar cards are shown and in what order. setupUI builds one list,
 * models, from a settings row, a label and the CardInfo entries from getCardInfos sorted by saved
 * or default order, and binds it to the RecyclerView. The ItemTouchHelper lets sortable cards be
 * dragged; each drag swaps their order values and their positions in models and sets resort.
 * onPause then writes the sortable orders to SortOrderStore under type 0 and posts
 * CalendarChangedEvent. The settings row opens dialogs for the today message and the recent
 * countdown count, whose results return through onEditConfirm and onRecentCountdownUpdate.
 */
package me.sysavan.calendar.ui.calendar

import org.greenrobot.eventbus.EventBus
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import calendar.adapter.MultiItemAdapter
import calendar.adapter.MultiTypeAdapter
import app.adapter2.MultiTypeBindingAdapter
import calendar.AppSettings
import app.dialog.EditConfirmListener
import app.calendar.widget.getStatusBarHeight
import app.util.dp
import java.util.Collections
import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.base.extension.registerViewBinder
import me.sysavan.base.extension.setModels
import me.sysavan.calendar.R
import me.sysavan.calendar.data.CardInfo
import me.sysavan.calendar.data.CardSettings
import me.sysavan.calendar.data.Label
import me.sysavan.calendar.data.SortOrder
import me.sysavan.calendar.databinding.FragmentManageCardBinding
import me.sysavan.calendar.ui.common.BackableFragment
import app.dialog.EditTextDialogFactory
import pay.CalendarChangedEvent
import app.settings.CalendarPrefs
import app.calendar.sync.SortOrderStore

class ManageCardFragment : BackableFragment<FragmentManageCardBinding>(),
    EditConfirmListener, ExportResultCallback {

    /**
     * Every read and write here uses sort-order type 0.
     */
    private val repository = SortOrderStore()

    // 是否需要重新保存卡片顺序
    private var resort = false

    /**
     * Backing list shared by the adapter and the drag callback. The callback indexes it by adapter
     * position, so it must hold exactly the adapter's items in the same order.
     */
    private val models = ArrayList<Any>()

    override fun setupUI(savedInstanceState: Bundle?) {
        // The height is 152.dp plus the status bar height, truncated to Int.
        binding.collapsingToolbarLayout.layoutParams = binding.collapsingToolbarLayout.layoutParams.apply {
            this.height = (152.dp + requireContext().getStatusBarHeight()).toInt()
        }

        binding.list.also { list ->
            list.layoutManager = LinearLayoutManager(list.context).also {
                it.orientation = RecyclerView.VERTICAL
            }
            list.adapter = RecyclerAdapter().also {
                it.setHasStableIds(true)
            }
        }
        // Each model class gets its own binder. CardSettings rows receive the two editor callbacks
        // so that row can call editTodayMessage and editRecentCountdown.
        binding.list.registerViewBinder(
            CardSettings::class.java,
            MultiItemAdapter(
                ::editTodayMessage,
                ::editRecentCountdown,
                3
            )
        )
        binding.list.registerViewBinder(
            Label::class.java,
            MultiTypeAdapter(5),
        )
        binding.list.registerViewBinder(
            CardInfo::class.java,
            MultiTypeBindingAdapter(
                ManageCardDragStarter(this),
                9
            )
        )

        val calendarPrefs = AppSettings.settings
        // The settings row and the label always take positions 0 and 1, ahead of every card.
        // Neither is a CardInfo, so getDragDirs will not drag them and onMove refuses them as
        // targets.
        models.add(CardSettings())
        models.add(Label(getString(R.string.cards_manage)))

        // Saved orders are keyed by card sid; if two entries share a sid, associateBy keeps the
        // last one.
        val map = repository.getSortOrdersByType(0)
            .associateBy { it.sid }
        // filterNotNull drops the cards hidden by takeIf. sortedBy is stable, so equal orders keep
        // the getCardInfos order: a day_info saved at 5000 ties with the recent_countdown default
        // of 5000 and stays ahead of it.
        models.addAll(
            getCardInfos(
                calendarPrefs,
                map
            ).filterNotNull().sortedBy { it.order }
        )
        binding.list.setModels(models)
        touchHelper.attachToRecyclerView(binding.list)
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentManageCardBinding {
        return FragmentManageCardBinding.inflate(inflater, container, false)
    }

    /**
     * Gives each card its saved order, or a default from 1000 to 7000 in steps of 1000 following
     * list order. Saved Long orders are narrowed with toInt(), and an entry is null when its
     * feature condition fails.
     */
    private fun getCardInfos(
        calendarPrefs: CalendarPrefs,
        map: Map<String?, SortOrder>
    ): List<CardInfo?> {
        return listOf(
            // 黄历，固定在最前，不参与排序
            CardInfo(
                "almanac",
                getString(R.string.text_almanac),
                sortable = false,
                delegate = AlmanacDelegate(
                    calendarPrefs
                )
            ),
            CardInfo(
                "day_info",
                getString(R.string.text_day_info),
                order = map["day_info"]?.order?.toInt() ?: 1000,
                delegate = DayInfoDelegate(
                    calendarPrefs
                )
            ),
            // 限行助手，仅在设置了城市时显示
            CardInfo(
                "limit_assistant",
                getString(R.string.car_city_limit),
                order = map["limit_assistant"]?.order?.toInt() ?: 2000,
                delegate = CarShowDelegate(
                    calendarPrefs
                )
            ).takeIf {
                // A code of 0 or below turns this entry into null, which setupUI filters out.
                calendarPrefs.carCityCode > 0
            },
            // 值班助手
            CardInfo(
                "duty_assistant",
                getString(R.string.duty_assistant),
                order = map["duty_assistant"]?.order?.toInt() ?: 3000,
                delegate = DutyAssistantDelegate(
                    calendarPrefs
                )
            ).takeIf {
                // Null unless the duty assistant is enabled.
                calendarPrefs.dutyAssistantEnable
            },
            // 上班时间助手
            CardInfo(
                "work_time_assistant",
                getString(R.string.work_day_assistant),
                order = map["work_time_assistant"]?.order?.toInt()
                    ?: 4000,
                delegate = WorkTimeShowCalendarDelegate(
                    calendarPrefs
                )
            ),
            // 最近倒数日
            CardInfo(
                "recent_countdown",
                getString(R.string.recent_countdown),
                summary = ManageCardTitleSupplier(
                    this,
                    1
                ),
                order = map["recent_countdown"]?.order?.toInt() ?: 5000,
                delegate = RecentCountdownDelegate(
                    calendarPrefs
                )
            ),
            // 每日一句
            CardInfo(
                "daily_sentence",
                getString(R.string.daily_sentence),
                summary = ManageCardTitleSupplier(
                    this,
                    0
                ),
                order = map["daily_sentence"]?.order?.toInt() ?: 6000,
                delegate = DailySentenceDelegate(
                    calendarPrefs
                )
            ),
            CardInfo(
                "events",
                getString(R.string.events),
                closeable = false,
                order = map["events"]?.order?.toInt() ?: 7000,
                delegate = ConstantFalseDelegate()
            )
        )
    }

    // 仅可排序的卡片支持上下拖动
    val touchHelper =
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, 0) {
            // SimpleCallback was built with 0 drag and 0 swipe directions, so super returns 0 and
            // only sortable CardInfo rows can be dragged up or down.
            override fun getDragDirs(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                val model = models[viewHolder.adapterPosition]
                if (model is CardInfo && model.sortable) {
                    return ItemTouchHelper.UP or ItemTouchHelper.DOWN
                }
                return super.getDragDirs(recyclerView, viewHolder)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Dropping onto a non-sortable row, such as the header, the label or the almanac
                // card, leaves the list unchanged.
                val targetPosition = target.adapterPosition
                val targetModel = models[targetPosition]
                if (targetModel is CardInfo && targetModel.sortable) {
                    val startPosition = viewHolder.adapterPosition
                    val startModel = models[startPosition]
                    if (startModel is CardInfo) {
                        // Swapping the order values along with the positions keeps each card's
                        // order matching its place. For example, day_info (1000) at position 3 and
                        // work_time_assistant (4000) at position 4 become work_time_assistant
                        // (1000) at 3 and day_info (4000) at 4.
                        val order = startModel.order
                        startModel.order = targetModel.order
                        targetModel.order = order
                        (binding.list.adapter as? RecyclerAdapter)?.let {
                            Collections.swap(models, startPosition, targetPosition)
                            // The adapter takes the swapped list without notifying.
                            // notifyDataSetChanged below redraws it, and resort marks the new
                            // order for saving in onPause.
                            it.setModelsDoNotNotify(models)
                            resort = true
                            it.notifyDataSetChanged()
                        } ?: return false
                    }
                }
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }
        })

    /**
     * The key is ignored: any confirmed text becomes the today message. Subscribers are then
     * notified and the list is rebound so the settings row can show the new text.
     */
    override fun onEditConfirm(key: String?, value: String) {
        AppSettings.settings.todayMessage = value
        EventBus.getDefault().post(CalendarChangedEvent())
        binding.list.adapter?.notifyDataSetChanged()
    }

    /**
     * 由 CardSettings 的  [MultiItemAdapter] 调用，用于设置今日事项
     */
    fun editTodayMessage(value: String?) {
        // A null value is shown as an empty text.
        EditTextDialogFactory.newEditTextDialog(
            getString(R.string.title_today_message),
            value ?: ""
        ).show(childFragmentManager, null)
    }

    override fun onPause() {
        super.onPause()
        // Orders are saved once per pause, and only after a drag. Only sortable cards are written,
        // so the almanac card's order is never stored, and cards hidden by takeIf are absent from
        // the saved set.
        if (resort) {
            // Reads the adapter's own models, which setModelsDoNotNotify kept in the dragged
            // order.
            val cardInfos = binding.list.adapter.let {
                it as RecyclerAdapter
            }.getUnmodifiableModels().filterIsInstance<CardInfo>()
            repository.replaceSortOrders(cardInfos.mapNotNullTo(ArrayList()) {
                if (it.sortable) SortOrder(sid = it.sid, order = it.order.toLong(), type = 0) else null
            })
            EventBus.getDefault().post(CalendarChangedEvent())
            // Reset so that a later pause without a drag writes nothing.
            resort = false
        }
    }

    /**
     * 由 [RecentCountdownCountDialogFragment] 调用，用于刷新最近倒数日数量变更
     */
    override fun onRecentCountdownUpdate() {
        // Submits the same list again so its rows are bound anew after the count changes.
        binding.list.setModels(models)
        EventBus.getDefault().post(CalendarChangedEvent())
    }

    /**
     * 设置最近倒数日显示数量
     */
    fun editRecentCountdown() {
        // Shown with childFragmentManager so the dialog's parentFragment is this fragment, which
        // the dialog casts to ExportResultCallback to call onRecentCountdownUpdate.
        val fragment = RecentCountdownCountDialogFragment()
        fragment.arguments = Bundle()
        fragment.show(childFragmentManager, null)
    }

    companion object {}
}
