/*
 * Server row holder in LocationServerAdapter. A click on the options button hands the row view,
 * its position and the Server at that position to the adapter's pingHelper.
 */
package app.ui.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velmevan.proxypass.data.models.Server
import com.velmevan.proxypass.databinding.LocationServerItemBinding
import viewholders.BaseViewHolder

class ServerViewHolder(
    val adapter: LocationServerAdapter, parent: ViewGroup
) : BaseViewHolder(
    parent, LocationServerItemBindingInflater
), View.OnClickListener {
    init {
        (binding as LocationServerItemBinding).options.setOnClickListener(this)
        (binding as LocationServerItemBinding).connectedDevices.onFocusChangeListener = ServerFocusListener(this, 0)
    }

    override fun onClick(v: View) {
        val position = bindingAdapterPosition
        // Taps on a row that is no longer bound to a position are ignored.
        if (position == RecyclerView.NO_POSITION) return
        adapter.pingHelper.showAt(itemView, position, adapter.items[position] as Server)
    }
}
