/*
 * Acts as a one-argument callback chosen by type. Type 0 casts its argument to CalendarDatabase,
 * inserts the held anniversary through the DBFlow model adapter, and then posts a DataChangedEvent
 * on the default EventBus. Any other type casts its argument to Bundle and stores the anniversary
 * under the "anniversary" key.
 */
package me.sysavan.calendar.ui.countdown.anniversary

import org.greenrobot.eventbus.EventBus
import android.os.Bundle
import com.dbflow5.config.FlowManager
import me.sysavan.calendar.data.Anniversary
import me.sysavan.calendar.data.db.CalendarDatabase
import pay.DataChangedEvent

/**
 * 0：插入纪念日并发送数据变更事件；其他：把纪念日放入结果
 */
class AnniversaryActionLambda(
    @JvmField val anniversary: Anniversary,
    @JvmField val type: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                // An argument of the wrong class throws ClassCastException, in either branch.
                val database = value as CalendarDatabase
                FlowManager.getModelAdapter(Anniversary::class.java).insert(anniversary, database)
                EventBus.getDefault().post(DataChangedEvent())
            }
            else -> {
                val bundle = value as Bundle
                bundle.putParcelable("anniversary", anniversary)
            }
        }
    }
}
