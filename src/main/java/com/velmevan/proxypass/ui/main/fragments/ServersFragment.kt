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
import com.google.common.util.concurrent.w_2
import com.velmevan.proxypass.R
import com.velmevan.proxypass.data.models.Server
import com.velmevan.proxypass.databinding.LocationsBinding
import com.velmevan.proxypass.ui.base.BaseServerAdapter
import com.velmevan.proxypass.ui.main.MainActivity
import com.velmevan.proxypass.ui.main.viewmodels.ServersViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ServersFragment : Hilt_ServersFragment<LocationsBinding, ServersViewModel, FilterServersAdapter>(LocationsBindingInflater) {

    override val layoutContainer: FrameLayout
        get() = binding.bannerAdContainer

    /**
     * Lazy, so the list and createAdLoader always share one adapter instance.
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
        viewModel.servers.observe(viewLifecycleOwner, FunctionObserver { list ->
            adapter.submitItems(list)
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_refresh) {
            // Runs in viewModelScope, so the refresh continues if the fragment goes away;
            // onServerPingFinished receives the result.
            viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.loadAndPing(::onServerPingFinished) }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onServerSelected(server: Server) {
        val hasFullFeatures = w_2.L(mainViewModel.billing.state.value)
        // Only free, manually chosen servers are open without full features
        if ((server.isAuto || !server.isFree) && !hasFullFeatures) {
            Toast.makeText(requireContext(), "This feature is not available in this version", Toast.LENGTH_SHORT).show()
            return
        }

        // Saved on IO in viewModelScope so the write outlives this fragment after navigation.
        viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.selectServer(server) }

        (hostActivity as MainActivity?)?.showServerInfo(server)
        findNavController().navigate(R.id.nav_fragment_main, bundleOf("selected_server" to server), navOptions {
            // Popping nav_fragment_main inclusively replaces the old main screen, leaving a single
            // copy on the back stack.
            popUpTo(R.id.nav_fragment_main) { inclusive = true }
        })
    }
}
