package me.sysavan.base.extension

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BindingAdapterHolder
import me.sysavan.base.adapter.RecyclerAdapter

/*
 * RecyclerView helpers around the multi-type RecyclerAdapter: install it (with a vertical
 * LinearLayoutManager unless the view has a layout manager already), register a view binder per
 * item class, and replace or read the item list.
 */

/** The view's RecyclerAdapter, installed first when the view has none. */
private fun RecyclerView.recyclerAdapter(): RecyclerAdapter {
    (adapter as? RecyclerAdapter)?.let { return it }
    applyLayoutManager()
    return RecyclerAdapter().also { adapter = it }
}

fun RecyclerView.applyLayoutManager() {
    if (layoutManager == null) {
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }
}

fun RecyclerView.setUpDefaultAdapter(): RecyclerAdapter = recyclerAdapter()

fun RecyclerView.initAdapter(): RecyclerAdapter = recyclerAdapter()

/**
 * Installs the adapter and lets [block] register its binders (and models) on it. A new adapter is
 * set on the view only after [block], which may call setHasStableIds (refused once it has observers).
 */
fun RecyclerView.setUpAdapter(block: RecyclerAdapter.() -> Any? = {}): RecyclerAdapter =
    (adapter as? RecyclerAdapter)?.also { it.block() }
        ?: RecyclerAdapter().also { applyLayoutManager(); it.block(); adapter = it }

fun RecyclerView.initVerticalLinear(block: RecyclerAdapter.() -> Any? = {}): RecyclerAdapter {
    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    return recyclerAdapter().also { it.block() }
}

fun RecyclerView.registerViewBinder(clazz: Class<*>, binder: BindingAdapterHolder) =
    recyclerAdapter().registerViewBinder(clazz, binder)

fun RecyclerView.registerViewBinder2(clazz: Class<*>, binder: BindingAdapterHolder) =
    recyclerAdapter().registerViewBinder(clazz, binder)

fun RecyclerView.bindAdapter(clazz: Class<*>, binder: BindingAdapterHolder) =
    recyclerAdapter().registerViewBinder(clazz, binder)

fun RecyclerView.setModels(models: List<Any>) = recyclerAdapter().setModels(models)

fun RecyclerView.setModels2(models: List<Any>) = recyclerAdapter().setModels(models)

/** The current items, or none when the view has no RecyclerAdapter. */
fun RecyclerView.getModels(): List<Any> =
    (adapter as? RecyclerAdapter)?.getUnmodifiableModels() ?: emptyList()

/** The items as a property: reading gives getModels(), assigning replaces them and refreshes. */
var RecyclerView.models: List<Any>
    @JvmName("modelsProperty") get() = getModels()
    @JvmName("modelsProperty") set(value) = setModels(value)

fun RecyclerView.getItemByIndex(index: Int): Any? = (adapter as? RecyclerAdapter)?.getItem(index)

fun RecyclerView.notifyDataChanged() {
    adapter?.notifyDataSetChanged()
}

fun RecyclerView.scrollToPositionWithOffset(position: Int, offset: Int) {
    (layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, offset)
}
