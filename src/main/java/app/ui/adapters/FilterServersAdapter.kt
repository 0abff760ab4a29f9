/*
 * Shows servers in a flat RecyclerView list, one list_item_server row per server, and keeps one
 * default flag among them. submitItems replaces the list through the base adapter's setItems.
 * onBindViewHolder fills each row from its Server and draws the auto entry with an icon and the
 * localized auto title instead of a country. getServer moves the default flag and notifies only
 * the rows it changed.
 */
package app.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.prefs.CountryKey
import com.brilelin.flags.CountryUtils
import com.velmevan.proxypass.R
import com.velmevan.proxypass.data.models.Server
import com.velmevan.proxypass.databinding.ListItemServerBinding
import com.velmevan.proxypass.ui.base.BaseServerAdapter
import com.velmevan.proxypass.ui.base.BaseServersFragment

/**
 * Flat list of servers (the servers and filter screens): one list_item_server row per server.
 */
class FilterServersAdapter(
    fragment: BaseServersFragment<*, *, *>,
) : BaseServerAdapter(fragment.requireContext(), fragment.mainViewModel, fragment) {

    fun submitItems(servers: List<Server>) = setItems(servers)

    /**
     * Moves the default flag to the server at [position] and returns the one that held it before.
     */
    override fun getServer(position: Int): Server? {
        // Example: default at 2, position 5: row 2 is cleared and notified, row 5 is set, and
        // server 2 is returned. If position already held the flag, nothing else changes and null
        // is returned. If several rows were flagged, all lose it and the last one in list order is
        // returned.
        var previousServer: Server? = null
        items.forEachIndexed { i, server ->
            if (server.isDefault && i != position) {
                server.isDefault = false
                previousServer = server
                notifyItemChanged(i)
            }
        }
        items[position].isDefault = true
        notifyItemChanged(position)
        return previousServer
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val server = items[position]
        val binding = (holder as FilterServerViewHolder).binding as ListItemServerBinding
        // The auto entry has no country, so it gets a fixed icon and title.
        if (server.isAuto) {
            binding.flag.setImageResource(R.drawable.ic_auto_48)
            binding.title.setText(R.string.auto)
        } else {
            binding.flag.setImageDrawable(server.getFlagDrawable(context))
            // The country name follows the language preference, where "default" means the device
            // language.
            binding.title.text = CountryUtils.getLocalizedNameFromCountryCode(
                sharedViewModel.getPreference(CountryKey.LANGUAGE) as String,
                server.countryCode
            )
        }
        // A blank city, meaning empty or whitespace only, shows the server's IP instead.
        binding.subtitle.text = if (server.city.isBlank()) server.ip else server.cityDisplayName
        binding.protocol.text = server.protocol.toString()
        binding.connectedDevices.text = server.connectedDevices.toString()
        binding.ping.setCompoundDrawablesRelativeWithIntrinsicBounds(serverIcon, null, null, null)
        bindConnectDuration(binding.access, binding.freeConnectDuration, server)
        bindPing(binding.ping, server.ping)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        FilterServerViewHolder(this, parent)
}
