package com.velmevan.proxypass.ui.main.fragments

import views.ViewUtils
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import app.ui.adapters.FilterServersAdapter
import app.ui.adapters.SpinnerAdapter
import com.velmevan.proxypass.R
import com.velmevan.proxypass.ui.base.BaseServerAdapter
import com.velmevan.proxypass.ui.main.viewmodels.ServerSelectionViewModel
import com.skydoves.powerspinner.PowerSpinnerView
import dagger.hilt.android.AndroidEntryPoint
import databinding.FilterServersBinding
import utils.AppUtils
import android.widget.FrameLayout

/**
 * Server list with a filter panel of setting-backed spinners that can be shown or hidden.
 */
@AndroidEntryPoint
class FilterServersFragment :
    BaseServersFragment<FilterServersBinding, ServerSelectionViewModel, FilterServersAdapter>(FilterServersBinding::inflate) {
    var spinner: PowerSpinnerView? = null
    /**
     * Built lazily on first use, so the list and the ad loader share one instance.
     */
    val adapter: FilterServersAdapter by lazy { FilterServersAdapter(this) }
    val filterIds: ArrayList<Int> =
        if (hostActivity?.let { AppUtils.isTvDevice(it) } == true) ArrayList()
        else arrayListOf(R.id.menu_filter, R.id.menu_locations)
    val backCallback = androidx.fragment.app.t0_2(this, 2)

    override val menuItemIds: ArrayList<Int>
        get() = filterIds

    override val layoutContainer: FrameLayout
        get() = binding.bannerAdContainer

    /**
     * Derived from panel visibility, so there is no separate flag to keep in sync.
     */
    override val filterState: Boolean
        get() = binding.filters.visibility == View.VISIBLE

    override fun createAdLoader(): BaseServerAdapter? {
        return adapter
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        val filter = menu.findItem(R.id.menu_filter)
        filter?.setIcon(requireContext().getDrawable(R.drawable.baseline_filter_alt_off_24))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered against the view lifecycle, so the callback is removed when the view is
        // destroyed.
        hostActivity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backCallback)
        binding.serversList.apply {
            adapter = this@FilterServersFragment.adapter
        }

        // Observe server changes via view model changes
        viewModel.servers.observe(viewLifecycleOwner) { submitServers(it) }

        // Each spinner gets a settings key plus its option labels; the favorite spinner has a
        // single option.
        setupSpinner(binding.favoriteSpinner,"by_favorite",R.string.all)
        setupSpinner(binding.accessSpinner,"by_access",R.string.all,R.string.free,R.string.premium)
        setupSpinner(binding.protocolSpinner,"by_protocol",R.string.all,R.string.tcp,R.string.udp)
        setupSpinner(binding.pingSpinner,"by_ping",R.string.none,R.string.closest,R.string.furthest)
        setupSpinner(binding.connectedDevicesSpinner,"by_connected_devices",R.string.none,R.string.least,R.string.most)
        setupSpinner(binding.connectDurationSpinner,"by_connect_duration",R.string.none,R.string.shortest,R.string.longest)
    }

    fun setupSpinner(spinner: PowerSpinnerView, settingsProperty: String,vararg items: Int) {
        spinner.apply {
            // Uses the fragment itself as lifecycle owner, not the view lifecycle.
            setLifecycleOwner(lifecycleOwner = this@FilterServersFragment)
            setSpinnerAdapter(SpinnerAdapter(this, androidx.transition.i_2(3, this@FilterServersFragment, settingsProperty)))
            setItems(items.map {
                getString(it)
            })
            // The first label is selected on every setup.
            selectItemByIndex(0)
            setOnClickListener(com.cloud.hisavana.sdk.common.widget.b_2(1, this@FilterServersFragment, this))
        }

    }



    override fun clearFilter() {
        ViewUtils.hide(binding.filters)
        spinner?.j()
        // Disabled, the dispatcher skips this callback when back is pressed.
        backCallback.isEnabled=false
    }

    override fun applyFilter() {
        ViewUtils.show(binding.filters)
    }
}
