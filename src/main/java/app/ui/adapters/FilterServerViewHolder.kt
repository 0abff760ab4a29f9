/*
 * Binds one server row in the filter list and sends its taps back to the owning adapter. A tap on
 * the options button opens the adapter's ping helper at this row, and any other tap passes the
 * server to the fragment. Rows are inflated through the shared ServerItemInflater.
 */
package app.ui.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velmevan.proxypass.R
import com.velmevan.proxypass.data.models.Server
import com.velmevan.proxypass.databinding.ListItemServerBinding
import viewholders.BaseViewHolder

/**
 * View Holder for List items containing server details
 *
 */
class FilterServerViewHolder constructor(
    val adapter: FilterServersAdapter, parent: ViewGroup
) : BaseViewHolder(parent, ServerItemInflater.INFLATER), View.OnClickListener,
    View.OnLongClickListener {
    override fun onClick(v: View?) {
        // Skips taps that arrive while the row has no adapter position, for example during
        // removal.
        if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
        val items = adapter.items
        if (v != null && v.id == R.id.options) {
            adapter.pingHelper.showAt(itemView, bindingAdapterPosition, items[bindingAdapterPosition] as Server)
        } else adapter.fragment.onServerSelected(items[bindingAdapterPosition] as Server)
    }

    override fun onLongClick(v: View?): Boolean {
        return true
    }

    init {
        itemView.setOnClickListener(this)

        val binding = binding as ListItemServerBinding
        binding.options.setOnClickListener(this)
        binding.options.isFocusable = false
    }
}
