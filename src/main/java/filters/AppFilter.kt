package filters

import android.widget.Filter
import app.ui.adapters.AppAdapter
import com.velmevan.proxypass.data.models.Application

/**
 * Search of the allowed-apps list: the rows become the submitted apps whose name contains the
 * query, ignoring case; an empty query shows them all.
 */
class AppFilter(private val adapter: AppAdapter) : Filter() {
    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val query = constraint?.toString()?.trim().orEmpty()
        val found = adapter.filteredApps.filter { query.isEmpty() || it.name.contains(query, ignoreCase = true) }
        return FilterResults().apply {
            values = ArrayList(found)
            count = found.size
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun publishResults(constraint: CharSequence?, results: FilterResults) {
        adapter.apps = results.values as ArrayList<Application>
        adapter.notifyDataSetChanged()
    }
}
