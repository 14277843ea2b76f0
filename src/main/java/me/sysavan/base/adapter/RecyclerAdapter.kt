/*
 * Multi-type RecyclerView adapter whose view type comes from each model. An Int model selects the
 * view registered through registerView. Any other model selects the binder registered for its
 * exact class, and the view type is that binder's index in an ArrayMap. onCreateViewHolder decodes
 * the type to get a holder, and onBindViewHolder passes the binding and model back. Selection is a
 * set of models, so it follows the models rather than row positions.
 */
package me.sysavan.base.adapter

import android.util.ArrayMap
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BindingAdapterHolder
import binder.DatePickListener
import me.sysavan.calendar.databinding.ItemEditDutyShiftBinding
import java.util.Collections

/**
 * 支持在一个 Adapter 中维护多种 item
 */
open class RecyclerAdapter(models: List<Any> = emptyList()) : RecyclerView.Adapter<DataBindingViewHolder<*>>() {


    /** selection */
    var selectType: Int = SELECT_TYPE_NONE
        set(value) {
            // clearSelection runs first, so changing the type always empties the selection, fires
            // onSelectedChange and refreshes the list before the new type is stored.
            clearSelection()
            field = value
            notifyDataSetChanged()
            onSelectTypeChanged?.invoke(value)
        }
    var onSelectedToggle: ((Any) -> Unit)? = null
    var onSelectedChange: ((HashSet<Any>) -> Unit)? = null
    var onSelectTypeChanged: ((Int) -> Unit)? = null

    /** data and view binder **/
    private var emptyViewBinder: BindingAdapterHolder? = null
    private val binders = ArrayMap<Class<*>, BindingAdapterHolder>()
    private val models = ArrayList<Any>(models)
    private val selectedModels = HashSet<Any>()

    private val views = SparseArray<DatePickListener>()

    fun registerView(holder: DatePickListener) {
        // Always stored under key 1, so only an Int model equal to 1 reaches this view, and a
        // second call replaces the first.
        views.put(1, holder)
    }

    fun getItem(position: Int): Any? {
        return models.getOrNull(position)
    }

    override fun getItemId(position: Int): Long {
        // A row with no model, such as the empty-view row, gets id 0. Otherwise the binder's
        // getItemId2 wins when it returns a value, and the superclass default is used when it does
        // not.
        val model = getItem(position) ?: return 0L
        binders[model.javaClass]?.getItemId2(position, model)?.let { return it }

        return super.getItemId(position)
    }

    override fun getItemCount(): Int {
        return when {
            isEmpty -> if (emptyViewBinder == null) 0 else 1
            else -> models.size
        }
    }

    fun isSelectMode(): Boolean {
        return selectType != SELECT_TYPE_NONE
    }

    override fun getItemViewType(position: Int): Int {
        return if (isEmpty) EMPTY_VIEW else {
            // An Int model is the key into views and its view type is the model's bitwise inverse;
            // any other model maps to the index of its class in binders.
            when (val model = models[position]) {
                is Int -> model.inv()
                else -> {
                    // Only the exact class is looked up, so a subclass of a registered type throws
                    // here. ArrayMap keeps its keys ordered by hash, so registering another binder
                    // can shift these indices. Register all binders before rows are laid out.
                    val clazz = model.javaClass
                    if (!binders.containsKey(clazz)) {
                        throw RuntimeException("No binder for $clazz, binders: $binders, model: ${models[position]}")
                    }
                    binders.indexOfKey(clazz)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataBindingViewHolder<*> {
        val inflater = LayoutInflater.from(parent.context)

        return when {
            // Int view types are decoded with inv(). Model 1 gives type -2, and (-2).inv() is 1,
            // the key registerView uses. Binder index 0 decodes to -1, which misses this lookup.
            views.get(viewType.inv()) != null -> {
                DataBindingViewHolder(ItemEditDutyShiftBinding.inflate(inflater, parent, false))
            }
            viewType == EMPTY_VIEW -> (emptyViewBinder ?: throw RuntimeException("no view binder")).createViewHolder(
                inflater,
                parent
            )
            else -> binders.keyAt(viewType).let {
                (binders[it] ?: throw RuntimeException("no view binder")).createViewHolder(
                    inflater,
                    parent
                )
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: DataBindingViewHolder<*>, position: Int) {
        when {
            isEmpty -> emptyViewBinder?.bindItem(holder.binding, position, Unit)
            else -> {
                val model = models[position]
                // An Int model is bound by the registered view's action instead of a class binder.
                if (model is Int) {
                    val view = views.get(model)
                    view.action(holder.binding)
                    return
                }

                binders[model.javaClass]?.bindItem(holder.binding, position, model)
            }
        }
    }

    fun setModels(models: List<Any>) {
        this.models.clear()
        this.models.addAll(models)
        notifyDataSetChanged()
    }

    // Add models to the end of the list.
    fun appendModels(models: List<Any>) {
        val size = this.models.size
        this.models.addAll(models)
        notifyItemRangeInserted(size, models.size)
    }

    // Insert models at the given index, or append them if the index is past the end.
    fun appendModels(index: Int, models: List<Any>) {
        // An index at or past the end falls back to appending. A negative index makes
        // ArrayList.addAll throw.
        if (index >= this.models.size) return appendModels(models)
        this.models.addAll(index, models)
        notifyItemRangeInserted(index, models.size)
    }

    /**
     * Replaces the list without notifying, so the caller must call a notify method before the
     * RecyclerView next reads counts or rows.
     */
    fun setModelsDoNotNotify(models: List<Any>) {
        this.models.clear()
        this.models.addAll(models)
    }

    fun selectedToggle(position: Int, any: Any) {
        if (selectType == SELECT_TYPE_NONE) return
        // In single mode a selected model stays selected when toggled again. In multiple mode it
        // is removed.
        if (selectedModels.contains(any)) {
            if (selectType != SELECT_TYPE_SINGLE) {
                selectedModels.remove(any)
            }
        } else {
            if (selectType == SELECT_TYPE_SINGLE) {
                selectedModels.clear()
            }
            selectedModels.add(any)
        }
        onSelectedChange?.invoke(selectedModels)
        onSelectedToggle?.invoke(any)
        // Multiple mode refreshes only the toggled row, except at position 0, which gets the full
        // refresh. Single mode always refreshes everything so the previously selected row redraws.
        if (selectType == SELECT_TYPE_MULTIPLE && position > 0) {
            notifyItemChanged(position)
        } else {
            notifyDataSetChanged()
        }
    }

    /** Replaces the selection with [models]. */
    fun setSelectedModels(models: List<Any>) {
        selectedModels.clear()
        selectedModels.addAll(models)
        onSelectedChange?.invoke(selectedModels)
        notifyDataSetChanged()
    }

    fun selectAll() {
        // Only models whose exact class has a registered binder are added; all others stay
        // unselected.
        selectedModels.addAll(models.filter { binders[it::class.java] != null })
        onSelectedChange?.invoke(selectedModels)
        notifyDataSetChanged()
    }

    fun clearSelection() {
        selectedModels.clear()
        onSelectedChange?.invoke(selectedModels)
        notifyDataSetChanged()
    }

    fun selectedToggle(position: Int) {
        selectedToggle(position, getItem(position) ?: return)
    }

    /**
     * Returns the live set that the callbacks also receive, so changes made to it skip the
     * notifications.
     */
    fun getSelectedModels(): HashSet<Any> = selectedModels

    fun isSelected(position: Int): Boolean {
        return isSelected(getItem(position) ?: return false)
    }

    fun isSelected(any: Any): Boolean {
        // Membership uses the models' equals and hashCode, so equal models in different rows share
        // one selection state.
        return selectedModels.contains(any)
    }

    fun registerViewBinder(binder: BindingAdapterHolder) {
        binder.adapter = this
        binders.put(binder.getBindingClass(), binder)
    }

    fun registerViewBinder(clazz: Class<*>, binder: BindingAdapterHolder) {
        binder.adapter = this
        binders.put(clazz, binder)
    }

    fun installEmptyView(emptyViewBinder: EmptyViewBinder) {
        emptyViewBinder.adapter = this
        this.emptyViewBinder = emptyViewBinder
    }

    val isEmpty: Boolean
        get() = models.isEmpty()

    /**
     * 获取当前的数据数组的只读集合
     */
    fun getUnmodifiableModels() = Collections.unmodifiableList(models)

    companion object {
        const val SELECT_TYPE_NONE = 0
        const val SELECT_TYPE_SINGLE = 1            // 共一个
        const val SELECT_TYPE_MULTIPLE = 2          // 超级多个
        const val EMPTY_VIEW = Int.MAX_VALUE
    }
}
