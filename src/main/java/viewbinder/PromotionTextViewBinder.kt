package viewbinder

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.adapter.BindingAdapterHolder
import me.sysavan.calendar.data.PromotionText
import me.sysavan.calendar.databinding.ItemPromotionTextBinding

/**
 * One step of a promotion: an optional title over its text. Links and click spans in the text
 * respond to taps.
 */
class PromotionTextViewBinder : BindingAdapterHolder() {

    override fun createBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup): ViewBinding =
        ItemPromotionTextBinding.inflate(layoutInflater, viewGroup, false)

    override fun bindItem(view: ViewBinding, position: Int, item: Any?) {
        view as ItemPromotionTextBinding
        item as PromotionText
        view.tvTitle.text = item.title
        view.tvTitle.visibility = if (item.title == null) View.GONE else View.VISIBLE
        view.tvMessage.text = item.message
        view.tvMessage.movementMethod = LinkMovementMethod.getInstance()
    }
}
