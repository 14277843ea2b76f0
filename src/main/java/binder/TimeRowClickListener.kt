package binder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import me.sysavan.base.adapter.LegacyRecyclerAdapter

/**
 * One item type of a [LegacyRecyclerAdapter]: rows whose model is a [modelClass] are created and
 * bound by this binder. The adapter assigns itself to [adapter] when the binder is registered.
 */
abstract class TimeRowClickListener {

    lateinit var adapter: LegacyRecyclerAdapter

    abstract val modelClass: Class<*>

    abstract fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder

    abstract fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, model: Any)
}
