/*
 * Binds one promotion-image row: the item layout is inflated once, then each bind fills it from a
 * PromotionImage and shows the save action only for saveable images.
 */
package viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.adapter.BindingAdapterHolder
import me.sysavan.calendar.R
import me.sysavan.calendar.data.PromotionImage
import me.sysavan.calendar.databinding.ItemPromotionImageBinding

/**
 * An image of a promotion. A saveable one shows a save action that hands its resource id to
 * [onSave].
 */
class PromotionImageViewBinder(private val onSave: (Int) -> Unit) : BindingAdapterHolder() {

    /**
     * Inflated without attaching to viewGroup, which only supplies the layout params.
     */
    override fun createBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup): ViewBinding =
        ItemPromotionImageBinding.inflate(layoutInflater, viewGroup, false)

    override fun bindItem(view: ViewBinding, position: Int, item: Any?) {
        // Both casts throw ClassCastException for any other binding or item type.
        view as ItemPromotionImageBinding
        item as PromotionImage
        view.ivImage.setImageResource(item.res)
        view.tvSave.setText(R.string.save)
        view.tvSave.visibility = if (item.saveable) View.VISIBLE else View.GONE
        // Set again on every bind, so a recycled row saves the image it now shows.
        view.tvSave.setOnClickListener { onSave(item.res) }
    }
}
