/*
 * Drives a RecyclerView from one BindingAdapterHolder with no backing list. Every position gets
 * the same kind of holder, and its content is chosen only by its position.
 */
package me.sysavan.calendar.ui.common.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.adapter.BindingAdapterHolder
import me.sysavan.base.adapter.DataBindingViewHolder

class UnlimitedAdapter<B : ViewBinding>(
    private val viewBinder: BindingAdapterHolder
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val from = LayoutInflater.from(parent.context)
        return viewBinder.createViewHolder(from, parent)
    }

    // An effectively endless item count lets the list scroll without end
    override fun getItemCount() = Int.MAX_VALUE

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Assumes every holder came from createViewHolder as a DataBindingViewHolder. Any other
        // holder type throws a ClassCastException here.
        val binding = (holder as DataBindingViewHolder<*>).binding
        // Passes Unit because there is no item list, so the binder must work out what to show from
        // the position alone.
        viewBinder.bindItem(binding, position, Unit)
    }

}
