/*
 * Shows server locations from the view model in the shared servers layout, with its location label
 * hidden. The view model's results LiveData feeds submitServers, which switches between the
 * loading view and the list. The same lazily built adapter fills the list and serves as the ad
 * loader, and the banner goes into bannerAdLayout.
 */
package com.velmevan.proxypass.ui.main.fragments

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import app.ui.adapters.LocationServerAdapter
import com.velmevan.proxypass.R
import com.velmevan.proxypass.data.models.Location
import com.velmevan.proxypass.helpers.gone as hide
import com.velmevan.proxypass.helpers.visible as show
import com.velmevan.proxypass.ui.base.BaseServerAdapter
import com.velmevan.proxypass.ui.main.viewmodels.ServerDetailsViewModel
import dagger.hilt.android.AndroidEntryPoint
import com.velmevan.proxypass.databinding.FragmentServersBinding

@AndroidEntryPoint
class LocationsFragment :
    Hilt_LocationsFragment<FragmentServersBinding, ServerDetailsViewModel, LocationServerAdapter>(ServersBindingInflater) {
    /**
     * A fixed list created once per instance, asking only for the filter menu item.
     */
    override val menuItemIds: ArrayList<Int> = arrayListOf(R.id.menu_filter)
    /**
     * Built on first access, so the list and the ad loader share one instance.
     */
    val adapter: LocationServerAdapter by lazy { LocationServerAdapter(this) }

    override val layoutContainer: FrameLayout?
        get() = binding.bannerAdLayout

    override fun createAdLoader(): BaseServerAdapter? {
        return adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The location label in the shared layout is not used on this screen.
        binding.locationLabel.hide()
        binding.serversList.apply {
            // The qualified name is needed because, inside apply, adapter would mean the
            // RecyclerView's own property.
            adapter = this@LocationsFragment.adapter
        }


        // Observe server changes via view model changes
        viewModel.results.observe(viewLifecycleOwner) { submitServers(it) }
    }

    /** Null while the servers load; an empty list shows nothing; else one row per country. */
    fun submitServers(locations: List<Location>?) {
        if (locations == null) {
            binding.serversList.hide()
            binding.loadingServers.show()
        } else if (locations.isEmpty()) {
            // With no locations, both views are hidden and no message is shown.
            binding.loadingServers.hide()
            binding.serversList.hide()
        } else {
            // Locations reach the adapter only here; in the other two cases the list keeps its
            // earlier items but stays hidden.
            adapter.setItems(locations)
            binding.loadingServers.hide()
            binding.serversList.show()
        }
    }
}
