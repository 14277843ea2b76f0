package app.server

import android.widget.Filter

/**
 * The server field's filter: the list is short, so every entry is offered whatever was typed.
 * An entry picked from the list goes into the field as its address.
 */
class ServerFilter(private val adapter: WebDavServerAdapter) : Filter() {

    override fun performFiltering(constraint: CharSequence?): FilterResults =
        FilterResults().apply {
            values = adapter.items
            count = adapter.items.size
        }

    override fun publishResults(constraint: CharSequence?, results: FilterResults) {
        if (results.count > 0) adapter.notifyDataSetChanged() else adapter.notifyDataSetInvalidated()
    }

    override fun convertResultToString(resultValue: Any?): CharSequence =
        resultValue as? String ?: ""
}
