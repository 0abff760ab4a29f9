/*
 * Shows a flat list that mixes country Location headers with Server rows, using view type 1 for
 * headers and 2 for servers. The item class at each position picks the type, the holder and the
 * binding branch. getServer walks the same flat list to move the default mark onto the server at a
 * given position.
 */
package app.ui.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brilelin.flags.CountryUtils
import com.velmevan.proxypass.R
import com.velmevan.proxypass.data.models.Location
import com.velmevan.proxypass.data.models.Server
import com.velmevan.proxypass.databinding.LocationItemBinding
import com.velmevan.proxypass.databinding.LocationServerItemBinding
import app.prefs.CountryKey
import com.velmevan.proxypass.ui.base.BaseServerAdapter
import com.velmevan.proxypass.ui.base.BaseServersFragment
import com.velmevan.proxypass.ui.main.viewmodels.MainViewModel

class LocationServerAdapter(
    context: Context,
    sharedViewModel: MainViewModel,
    fragment: BaseServersFragment<*, *, *>
) : BaseServerAdapter(context, sharedViewModel, fragment) {

    /**
     * Takes the context and view model from the fragment; requireContext throws if the fragment is
     * not attached.
     */
    constructor(fragment: BaseServersFragment<*, *, *>) :
        this(fragment.requireContext(), fragment.mainViewModel, fragment)

    /**
     * Clears isDefault on the default server of every Location, sets it on the Server at position,
     * and returns the last default it cleared, or null if there was none. Expanded locations
     * refresh the cleared child at i + index + 1, which assumes a header's servers follow it
     * directly in the list. For example, a header at 0 whose default child has index 1 refreshes
     * row 2.
     */
    override fun getServer(position: Int): Server? {
        var previousServer: Server? = null
        var i = 0
        for (vpnServer in items) {
            if (vpnServer is Location) {
                val index = vpnServer.servers.indexOfFirst { r -> r.isDefault }
                if (index != -1) {
                    previousServer = vpnServer.servers[index]
                    previousServer?.isDefault = false
                    if (vpnServer.isExpanded) notifyItemChanged(i + index + 1)
                }
            } else if (vpnServer is Server && position == i) {
                vpnServer.isDefault = true
                notifyItemChanged(position)
            }
            i++
        }
        return previousServer
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        if (items[position] is Location) return 1

        return 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (item is Location) {
            // Header row: the flag, the country name localized to the language preference, the
            // server count, and an arrow that points up when expanded and down when collapsed.
            holder as LocationViewHolder
            holder.binding as LocationItemBinding
            holder.binding.flag.setImageDrawable(item.getFlagDrawable(context))
            // The LANGUAGE preference must be a non-null String, or the cast throws.
            holder.binding.countryName.text = CountryUtils.getLocalizedNameFromCountryCode(
                sharedViewModel.getPreference(CountryKey.LANGUAGE) as String,
                item.countryCode
            )
            holder.binding.serversCount.text = holder.resources.getString(
                R.string.total_servers,
                item.servers.size
            )
            holder.binding.arrowExpand.setImageDrawable(
                holder.context.getDrawable(
                    if (item.isExpanded) R.drawable.baseline_keyboard_arrow_up_24
                    else R.drawable.baseline_keyboard_arrow_down_24
                )
            )
        } else {
            item as Server
            holder as ServerViewHolder
            holder.binding as LocationServerItemBinding
            holder.binding.ping.setCompoundDrawablesRelativeWithIntrinsicBounds(
                serverIcon,
                null,
                null,
                null
            )
            bindConnectDuration(holder.binding.access, holder.binding.freeConnectDuration, item)
            bindPing(holder.binding.ping, item.ping)

            holder.binding.protocol.text = item.protocol.toString()
            holder.binding.connectedDevices.text = item.connectedDevices.toString()
            // Falls back to the IP address when the city is null or blank.
            holder.binding.cityName.text = if (item.city.isNullOrBlank()) item.ip else item.cityDisplayName

            // Draws the divider only when a next row exists and is another server. For Location,
            // Server, Server, Location, row 1 shows it, while row 2 and the last row hide it.
            holder.binding.horizontalLine.visibility =
                if (position < items.size - 1 && items[position + 1] !is Location) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) LocationViewHolder(this, parent)
        else ServerViewHolder(this, parent)
    }
}
