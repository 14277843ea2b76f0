package calendar.adapter

import android.view.View
import me.sysavan.calendar.data.CalendarPrice

/**
 * Payment buttons of the price card: the adapter's helper gets the payment channel, "alipay_native"
 * for type 0 and "weixin" for any other.
 */
class CalendarPriceClickListener(
    val adapter: MultiItemAdapter,
    val price: CalendarPrice,
    val type: Int // 0, else
) : View.OnClickListener {

    override fun onClick(v: View?) {
        (adapter.helper as (String) -> Any?).invoke(if (type == 0) "alipay_native" else "weixin")
    }
}
