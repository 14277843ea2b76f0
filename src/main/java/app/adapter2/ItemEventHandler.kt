package app.adapter2

/**
 * An item binder that hands clicks on its rows to onItemClick. Its function type depends on the
 * binder: ClickHandler casts it to the shape of the row it was made for.
 */
interface ItemEventHandler<T, R> {
    val onItemClick: Any?
}
