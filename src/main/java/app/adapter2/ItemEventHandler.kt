package app.adapter2

import me.sysavan.base.adapter.RecyclerAdapter

/**
 * An item binder that hands clicks on its rows to onItemClick. Its function type depends on the
 * binder: ClickHandler casts it to the shape of the row it was made for.
 */
interface ItemEventHandler<T, R> {
    val onItemClick: Any?

    /** The list adapter the rows belong to, redrawn after a click changes them. */
    val adapter: RecyclerAdapter
}
