/*
 * Base class for binding holders used with a RecyclerAdapter. createViewHolder records the
 * parent's context, asks the subclass for a ViewBinding and wraps it in a DataBindingViewHolder.
 * bindItem later fills that binding for a position. adapter is lateinit, so reading it before it
 * is assigned throws.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import me.sysavan.base.adapter.DataBindingViewHolder
import me.sysavan.base.adapter.RecyclerAdapter

abstract class BindingAdapterHolder {

    lateinit var adapter: RecyclerAdapter
    lateinit var context: Context

    fun createViewHolder(
        layoutInflater: LayoutInflater, viewGroup: ViewGroup
    ): DataBindingViewHolder<*> {
        // context is only set here, so reading it before the first createViewHolder call throws.
        Unit.also { context = viewGroup.context }
        val viewDataBinding = createBinding(layoutInflater, viewGroup)
        return DataBindingViewHolder(viewDataBinding)
    }


    abstract fun createBinding(
        layoutInflater: LayoutInflater, viewGroup: ViewGroup
    ): ViewBinding

    abstract fun bindItem(view: ViewBinding, position: Int, item: Any?)

    open fun getBindingClass(): Class<*>? = null

    open fun getItemId2(position: Int, item: Any): Long? {
        return null
    }
}
