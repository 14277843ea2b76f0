package binder

import androidx.viewbinding.ViewBinding

/**
 * The row that RecyclerAdapter shows for an Int model: it binds the view the adapter inflated for
 * that row.
 */
fun interface DatePickListener {
    fun action(binding: ViewBinding)
}
