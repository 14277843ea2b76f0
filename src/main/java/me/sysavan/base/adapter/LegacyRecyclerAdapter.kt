/*
 * Multi-type RecyclerView adapter that chooses a binder for each row from the model's class and
 * tracks selection by row position. Binders are stored under the hashCode of their model class,
 * and getItemViewType returns the hashCode of each model's class, so the two lookups meet in
 * binders. While there are no models, a binder installed under EMPTY_VIEW supplies one placeholder
 * row. selectedToggle changes selectedPositions and reports the selected models through
 * onSelectedChange.
 */
package me.sysavan.base.adapter

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import binder.TimeRowClickListener

open class LegacyRecyclerAdapter(models: List<Any> = emptyList()) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     *  selection type
     */
    var selectType: Int = SELECT_TYPE_NONE
        set(value) {
            field = value
        }
    var onSelectedChange: ((List<Any>) -> Unit)? = null
    var onSelectModeChange: ((Boolean) -> Unit)? = null
    /**
     * Select mode cannot be turned on while selectType is SELECT_TYPE_NONE, and no callback runs
     * in that case. Turning it off also clears the selected positions.
     */
    var selectMode: Boolean = false
        set(value) {
            if (value && selectType == SELECT_TYPE_NONE) {
                field = false
                return
            }
            field = value
            onSelectModeChange?.invoke(value)
            if (!value) {
                selectedPositions.clear()
            }
        }

    private val models = ArrayList(models)
    private val binders = SparseArray<TimeRowClickListener>()
    /**
     * Holds row positions rather than models, and setModels and appendModels leave it untouched.
     */
    val selectedPositions = HashSet<Int>()

    override fun getItemId(position: Int): Long {
        val any = getItemViewType(position)
        val viewBinder = binders[any] ?: return super.getItemId(position)
        return Int.MAX_VALUE.toLong()
    }

    override fun getItemCount(): Int {
        return when {
            isEmpty -> when {
                // With no models, one row is shown only if an empty-view binder was installed;
                // otherwise the list has zero rows.
                binders.indexOfKey(EMPTY_VIEW) >= 0 -> 1
                else -> 0
            }
            else -> models.size
        }
    }

    /**
     *  获取选中的 model
     */
    fun getSelectedModels(): List<Any> {
        // Walks models in list order, so the result follows row order and ignores positions past
        // the end.
        val arrayList = ArrayList<Any>()
        models.forEachIndexed { index, model ->
            if (selectedPositions.contains(index)) {
                arrayList.add(model)
            }
        }
        return arrayList
    }

    override fun getItemViewType(position: Int): Int {
        if (isEmpty) {
            return EMPTY_VIEW
        }
        // Must match the key used by registerViewBinder: both are the hashCode of the model's
        // class.
        return models[position]::class.java.hashCode()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewBinder = binders[viewType]
        val context = parent.context
        return viewBinder.createViewHolder(LayoutInflater.from(context), parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            isEmpty -> binders[EMPTY_VIEW]?.bindViewHolder(holder, position, Unit)
            else -> {
                val model = models[position]
                binders[getItemViewType(position)]?.bindViewHolder(holder, position, model)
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
        // The inserted range starts at the old size. With 3 models and 2 appended, rows 3 and 4
        // are announced.
        notifyItemRangeInserted(size, models.size)
    }

    /**
     *  view holder binders
     */
    fun registerViewBinders(viewBinders: List<TimeRowClickListener>) {
        viewBinders.forEach { registerViewBinder(it) }
    }

    fun registerViewBinder(binder: TimeRowClickListener) {
        binder.adapter = this
        // Sets itself as the binder's adapter, then stores the binder under its model class's
        // hashCode, the same key that getItemViewType produces.
        binders.append(binder.modelClass.hashCode(), binder)
    }

    fun selectedToggle(position: Int) {
        // Does nothing while selectType is SELECT_TYPE_NONE. Tapping a selected row deselects it
        // in either mode, and in single mode a newly selected row clears the others.
        if (selectType == SELECT_TYPE_NONE) return
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position)
        } else {
            if (selectType == SELECT_TYPE_SINGLE) {
                selectedPositions.clear()
            }
            selectedPositions.add(position)
        }
        onSelectedChange?.invoke(getSelectedModels())
        // The whole list is refreshed so that rows which lost their selection redraw too.
        notifyDataSetChanged()
    }

    fun isSelected(position: Int): Boolean {
        return selectedPositions.contains(position)
    }

    fun installEmptyView(emptyViewBinder: TimeRowClickListener) {
        emptyViewBinder.adapter = this
        // Stored under EMPTY_VIEW, the view type that getItemViewType reports for every row while
        // models is empty.
        binders.put(EMPTY_VIEW, emptyViewBinder)
    }

    val isEmpty: Boolean
        get() = models.isEmpty()


    companion object {
        const val SELECT_TYPE_NONE = 0
        const val SELECT_TYPE_SINGLE = 1            // 共一个
        const val SELECT_TYPE_MULTIPLE = 2          // 超级多个
        const val EMPTY_VIEW = Int.MAX_VALUE
    }
}
