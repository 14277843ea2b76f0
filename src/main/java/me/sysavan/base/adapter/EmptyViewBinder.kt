package me.sysavan.base.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import binder.BindableItem
import binder.ItemViewBinder

/**
 * 空视图
 */
class EmptyViewBinder(
    @LayoutRes private val layoutId: Int
) : ItemViewBinder<BindableItem, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(inflater.inflate(layoutId, parent, false)) {
        }
    }

    /**
     * Returning null means this binder supplies no stable ID for the empty view.
     */
    override fun stableId(): Long? {
        return null
    }

    /**
     * Int.MAX_VALUE is this binder's view type, so other binders must not return it.
     */
    override fun viewType(): Int {
        return Int.MAX_VALUE
    }

    /**
     * The inflated layout is static, so there is nothing to bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, data: BindableItem?) {

    }
}
