package calendar.adapter

import android.view.View
import me.sysavan.calendar.data.Banner

/** Banner buttons: the left one (0) runs the adapter's target, the right one its helper. */
class BannerClickListener(
    val adapter: MultiItemAdapter,
    val banner: Banner,
    val type: Int // 0, else
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val action = if (type == 0) adapter.target else adapter.helper
        (action as (Banner) -> Any?).invoke(banner)
    }
}
