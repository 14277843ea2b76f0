/*
 * Builds a drop-down popup menu whose list is a RecyclerView fed by a RecyclerAdapter. Header
 * items and an optional icon group are bound through MultiTypeBindingAdapter with a
 * MenuItemClickAction that passes the chosen id to onSelect and closes the popup. Callers set
 * onSelect and the items with setMenuItems, then call show with an anchor view, which retints the
 * background from the current theme before displaying.
 */
package app.adapter2

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.dp
import me.sysavan.base.R
import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.base.databinding.LayoutAppMenuBinding
import theme.ThemeManager

class AppMenu(val context: Context) {

    private val binding = LayoutAppMenuBinding.inflate(LayoutInflater.from(context), null, false)
    private val adapter = RecyclerAdapter()
    /**
     * The fixed 258 dp width is what show uses to right-align the popup with its anchor.
     */
    val popupWindow = PopupWindow(binding.root, 258.dp.toInt(), WRAP_CONTENT, true)
    /**
     * Defaults to a shared no-op, so clicks before a listener is assigned do nothing.
     */
    var onSelect: Function1<Int, Unit> = IgnoreIntAction

    init {
        popupWindow.elevation = 20.dp
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
        popupWindow.animationStyle = R.style.AppMenuAnimation
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        adapter.registerViewBinder(MenuHeaderItem::class.java, MultiTypeBindingAdapter(MenuItemClickAction(this, 0), 1))
        adapter.registerViewBinder(IconMenuGroup::class.java, MultiTypeBindingAdapter(MenuItemClickAction(this, 1), 0))
        binding.listMenus.adapter = adapter
        binding.listMenus.layoutManager = LinearLayoutManager(context)
    }

    fun setMenuItems(list: List<Any>, iconMenuGroup: IconMenuGroup?) {
        if (iconMenuGroup == null) {
            adapter.setModels(list)
            return
        }
        // The icon group goes first, above the other items.
        adapter.setModels(arrayListOf<Any>(iconMenuGroup) + list)
    }

    fun show(anchor: View) {
        binding.appMenuRoot.backgroundTintList = ColorStateList.valueOf(ThemeManager.themeFor(context).backgroundColor)
        // The x offset moves the popup left by its width minus the anchor's width so the right
        // edges line up, e.g. a 700 px popup over a 100 px anchor gives x = -600. The y offset of
        // -anchor.height places the popup top at the anchor's top rather than below it.
        popupWindow.showAsDropDown(anchor, -(popupWindow.width - anchor.width), -anchor.height)
    }
}
