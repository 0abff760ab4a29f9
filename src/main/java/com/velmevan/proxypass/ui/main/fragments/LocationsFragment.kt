package com.velmevan.proxypass.ui.main.fragments

import views.ViewUtils
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import app.ui.adapters.LocationServerAdapter
import com.velmevan.proxypass.R
import com.velmevan.proxypass.ui.base.BaseServerAdapter
import com.velmevan.proxypass.ui.main.viewmodels.ServerDetailsViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.LocationsBinding

/**
 * Location server list with only the filter menu item.
 */
@AndroidEntryPoint
class LocationsFragment :
    BaseServersFragment<LocationsBinding, ServerDetailsViewModel, LocationServerAdapter>(LocationsBinding::inflate) {
    override val menuItemIds: ArrayList<Int> = arrayListOf(R.id.menu_filter)
    /**
     * Lazy, so the list and the ad loader share one instance.
     */
    val adapter: LocationServerAdapter by lazy { LocationServerAdapter(this) }

    override val layoutContainer: FrameLayout
        get() = binding.bannerAdContainer

    override fun createAdLoader(): BaseServerAdapter? {
        return adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The location header is hidden every time the view is created.
        ViewUtils.hide(binding.locationHeader)
        binding.serversList.apply {
            adapter = this@LocationsFragment.adapter
        }


        // Observe server changes via view model changes
        viewModel.servers.observe(viewLifecycleOwner) { submitServers(it) }
    }
}
