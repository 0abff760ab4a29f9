/*
 * Header row for a location in LocationServerAdapter, whose items list mixes Location and Server
 * entries. A click inserts or removes that location's servers in the shared items list and then
 * reports the exact range to the adapter.
 */
package app.ui.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velmevan.proxypass.data.models.Location
import viewholders.BaseViewHolder

class LocationViewHolder(
    val adapter: LocationServerAdapter, parent: ViewGroup
) : BaseViewHolder(
    parent, LocationItemBindingInflater
), View.OnClickListener {
    init {
        itemView.setOnClickListener(this)
    }

    // Expands or collapses the location's server rows right below it
    override fun onClick(v: View) {
        val position = bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        val location = adapter.items[position] as Location
        // items is changed before each notify call, as RecyclerView expects; e.g. a location at
        // position 2 with 3 servers adds or removes rows 3 to 5, and row 2 is re-bound for its new
        // isExpanded.
        if (location.isExpanded) {
            adapter.items.removeAll(location.servers.toList())
            location.isExpanded = false
            adapter.notifyItemChanged(position)
            adapter.notifyItemRangeRemoved(position + 1, location.servers.size)
        } else {
            adapter.items.addAll(position + 1, location.servers)
            location.isExpanded = true
            adapter.notifyItemChanged(position)
            adapter.notifyItemRangeInserted(position + 1, location.servers.size)
        }
    }
}
