/*
 * List adapter for server entries, where each pair holds an optional label and a server string.
 * The server string is the item value. Rows show that string, prefixed with the label in
 * parentheses when a label is present.
 */
package app.server

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import me.sysavan.calendar.databinding.ItemWebdavServerBinding

class WebDavServerAdapter(val items: Array<Pair<String?, String>>) : BaseAdapter(
), Filterable {

    override fun getCount(): Int = items.size
    /**
     * The item value is the second element only, without the label.
     */
    override fun getItem(position: Int): Any = items[position].second
    /**
     * The id is the label's hashCode, or 0 when the label is null, so null labels or equal labels
     * share an id.
     */
    override fun getItemId(position: Int): Long = items[position].first?.hashCode()?.toLong() ?: 0L
    override fun getFilter(): Filter = ServerFilter(this)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = LayoutInflater.from(parent.context)
        // A recycled row is rebound instead of inflating a new one.
        val binding = if (convertView != null) {
            ItemWebdavServerBinding.bind(convertView)
        } else {
            ItemWebdavServerBinding.inflate(inflater, parent, false)
        }
        val item = items[position]
        // e.g. ("Home", "srv1") shows "(Home) srv1", and (null, "srv1") shows "srv1".
        binding.tvServer.text = (if (item.first == null) {
            item.second
        } else {
            "(${item.first}) ${item.second}"
        })
        return binding.root
    }
}
