/*
 * Lists the available servers and handles choosing one. The view model's servers LiveData holds
 * null while loading, or a pair of a refresh-success flag and the server list. The observer maps
 * these three cases to loading, empty and list views and adds or withdraws the refresh menu item
 * to match. Refresh starts loadAndPing on the IO dispatcher with a callback that redraws one row
 * per finished ping. Choosing a server checks feature access, saves the choice in the background,
 * shows its details and returns to the main screen with the server as an argument.
 */
package com.velmevan.proxypass.ui.main.fragments

import app.ui.adapters.FilterServersAdapter
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.velmevan.proxypass.R
import com.velmevan.proxypass.data.models.Server
import com.velmevan.proxypass.databinding.FragmentServersBinding
import com.velmevan.proxypass.helpers.gone as hide
import com.velmevan.proxypass.helpers.visible as show
import prefs.isPremium
import com.velmevan.proxypass.ui.base.BaseServerAdapter
import com.velmevan.proxypass.ui.main.MainActivity
import com.velmevan.proxypass.ui.main.viewmodels.ServersViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ServersFragment : Hilt_ServersFragment<FragmentServersBinding, ServersViewModel, FilterServersAdapter>(ServersBindingInflater) {

    /**
     * Gives the base class the frame it places the banner ad in.
     */
    override val layoutContainer: FrameLayout?
        get() = binding.bannerAdLayout

    /**
     * Lazy, so the list and createAdLoader both receive this same instance.
     */
    private val adapter: FilterServersAdapter by lazy {
        FilterServersAdapter(this)
    }
    override fun createAdLoader(): BaseServerAdapter {
        return adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.serversList.adapter = adapter
        viewModel.servers.observe(viewLifecycleOwner, FunctionObserver<Pair<Boolean, List<Server>>?> { serversData ->
            if (serversData == null) {
                // Refresh is withdrawn while data is null, in menuItemIds as well as in the live
                // menu.
                menuItemIds.remove(R.id.menu_refresh)
                // Asks the activity to rebuild its options menu so the withdrawn item disappears.
                hostActivity?.invalidateOptionsMenu()

                binding.locationLabel.hide() // Message text
                binding.serversList.hide() // Server list
                binding.loadingServers.show() // Servers loading info
            } else if (serversData.second.isEmpty()) {
                // The membership check stops repeated updates from adding the ID more than once.
                if (R.id.menu_refresh !in menuItemIds) menuItemIds.add(R.id.menu_refresh)
                hostActivity?.invalidateOptionsMenu()

                binding.loadingServers.hide()
                binding.serversList.hide()
                binding.locationLabel.show()
                binding.locationLabel.text = getString(R.string.no_servers)
            } else {
                if (R.id.menu_refresh !in menuItemIds) menuItemIds.add(R.id.menu_refresh)
                hostActivity?.invalidateOptionsMenu()

                adapter.submitItems(serversData.second)

                binding.loadingServers.hide()
                binding.serversList.show()
                binding.locationLabel.show()
                binding.locationLabel.text = getString(R.string.select_server)

                // A false flag means the refresh failed but a list is still present. For example,
                // (false, [a, b]) shows both servers and the failure toast.
                if (!serversData.first) {
                    Toast.makeText(requireContext(), R.string.failed_to_refresh, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_refresh) {
            // Passes a reference to onServerPingFinished, which is called with each pinged server.
            viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.loadAndPing(::onServerPingFinished) }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** A finished ping: the server's row is redrawn with the stored result. */
    private fun onServerPingFinished(server: Server) {
        // Rows are matched by id, not by identity, because the callback delivers a new Server
        // carrying the result.
        val index = adapter.items.indexOfFirst { it.id == server.id }
        // A server no longer in the list is ignored.
        if (index < 0) return
        adapter.items[index] = server
        adapter.notifyItemChanged(index)
    }

    override fun onServerSelected(server: Server) {
        // Read from the flow's current value at the moment of selection.
        val hasFullFeatures = isPremium(mainViewModel.vpnAvailabilityFlow.value)
        // Only free, manually chosen servers are open without full features
        if ((server.isAuto || !server.isFree) && !hasFullFeatures) {
            // For example, an auto server or a non-free one is refused here when full features are
            // absent, and nothing is saved.
            Toast.makeText(requireContext(), "This feature is not available in this version", Toast.LENGTH_SHORT).show()
            return
        }

        // Saving runs on IO while the UI moves on immediately.
        viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.selectServer(server) }

        (hostActivity as MainActivity?)?.showServerInfo(server)
        // popUpTo with inclusive removes the existing main screen from the back stack, so the new
        // one, holding the server under "selected_server", replaces it rather than stacking on
        // top.
        findNavController().navigate(R.id.nav_fragment_main, bundleOf("selected_server" to server), navOptions {
            popUpTo(R.id.nav_fragment_main) { inclusive = true }
        })
    }
}
