/*
 * Binds one of two placeholder rows: a card shown when calendar permission is missing, or an
 * empty-period row with its date range, day count and add-event button. The constructor overload
 * fixes tip. Tip then picks the bound model class, the layout, the item id and the binding logic,
 * so host's real type always matches tip.
 */
package calendar.adapter

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.adapter.BindingAdapterHolder
import app.calendar2.ClickDispatcher
import app.recurrence.CalendarUtils
import app.util4.CommonUtils
import java.util.Date
import me.sysavan.calendar.R
import me.sysavan.calendar.data.EmptyPeriod
import me.sysavan.calendar.data.NoCalendarPermission
import me.sysavan.calendar.databinding.ItemNoPermissionBinding
import me.sysavan.calendar.databinding.ItemPeriodEventsEmptyBinding
import period.AddEventCallback
import period.FragmentManagerProvider

class EmptyStateBinder : BindingAdapterHolder {

    // 0: 无日历权限, 1: 空时段
    val tip: Int

    /**
     * FragmentManagerProvider when tip is 0, AddEventCallback when tip is 1.
     */
    val host: Any

    constructor(host: FragmentManagerProvider) : super() {
        tip = 0
        this.host = host
    }

    constructor(host: AddEventCallback) : super() {
        tip = 1
        this.host = host
    }

    /**
     * 获取绑定的类
     */
    override fun getBindingClass(): Class<*> {
        return when (tip) {
            0 -> NoCalendarPermission::class.java
            else -> EmptyPeriod::class.java
        }
    }

    /**
     * Empty periods use their start time as a stable id, and the permission row keeps the base
     * class id.
     */
    override fun getItemId2(position: Int, item: Any): Long? {
        return when (tip) {
            1 -> (item as EmptyPeriod).start
            else -> super.getItemId2(position, item)
        }
    }

    override fun bindItem(binding: ViewBinding, position: Int, item: Any?) {
        when (tip) {
            0 -> {
                binding as ItemNoPermissionBinding
                binding.cardView.updateTheme()
                binding.tvTitle.text = context.getString(R.string.permission_denied)
                binding.tvContent.text = context.getString(R.string.calendar_permission_denied_descr)
                binding.btnRequest.setOnClickListener(ClickDispatcher(this, 26))
            }
            else -> {
                binding as ItemPeriodEventsEmptyBinding
                val begin = (item as EmptyPeriod).start
                // Both ends of the range are formatted in the UTC zone from CalendarUtils.
                val left =
                    CommonUtils.formatDateLocalized(
                        Date(begin),
                        context,
                        CalendarUtils.utcZone
                    )
                val end = item.end
                val right =
                    CommonUtils.formatDateLocalized(
                        Date(end),
                        context,
                        CalendarUtils.utcZone
                    )
                binding.tvTitle.text = "$left - $right"
                // The +1 makes end inclusive, and integer division drops any remainder: start 0
                // and end 2*DAY_IN_MILLIS-1 give 2 days.
                val count = (item.end - item.start + 1L) / DateUtils.DAY_IN_MILLIS
                val countString =
                    context.getString(R.string.day_count_in_period, count)
                binding.tvContent.text = countString
                // Only periods flagged isInit get the extra long-tap hint, on a new line.
                if (item.isInit)
                    binding.tvContent.append("\n" + context.getString(R.string.long_tap_add_event))

                // Type 3 makes ClickActionListener cast this binder's host to AddEventCallback,
                // which holds only because this branch runs when tip is 1.
                binding.btnAddEvent.setOnClickListener(
                    ClickActionListener(
                        this,
                        item,
                        3
                    )
                )
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): ViewBinding {
        return when (tip) {
            0 -> ItemNoPermissionBinding.inflate(inflater, parent, false)
            else -> ItemPeriodEventsEmptyBinding.inflate(inflater, parent, false)
        }
    }
}
