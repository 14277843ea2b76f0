/*
 * Inflates a fixed layout as a placeholder row that shows no data. createBinding builds a
 * throwaway ViewHolder through onCreateViewHolder and wraps its root view in a ViewBinding lambda,
 * while bindItem and onBindViewHolder leave the view unchanged.
 */
package me.sysavan.base.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.adapter.BindingAdapterHolder

/**
 * 空视图
 */
class EmptyViewBinder(
    @LayoutRes private val layoutId: Int
) : BindingAdapterHolder() {

    override fun createBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup): ViewBinding {
        val view = onCreateViewHolder(layoutInflater, viewGroup).itemView
        return ViewBinding { view }
    }

    override fun bindItem(view: ViewBinding, position: Int, item: Any?) {
    }

    fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false, so inflate returns the layout's own root view rather than the
        // parent and does not add it to the parent.
        return object : RecyclerView.ViewHolder(inflater.inflate(layoutId, parent, false)) {
        }
    }

    fun stableId(): Long? {
        return null
    }

    fun viewType(): Int {
        return Int.MAX_VALUE
    }

    fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {

    }
}
