/*
 * Shows servers from the view model and lets the user narrow them through six spinners in a
 * collapsible filter panel. Each spinner choice launches a query in the view model's scope, and
 * the view model's results LiveData feeds submitServers, which switches between the loading,
 * no-results and list views. applyFilter opens the panel and enables the back callback;
 * clearFilter hides it, dismisses the last opened spinner and disables the callback. While the
 * panel is open, Back closes it and restores the toolbar's filter icon. On TV no toolbar menu
 * items are requested.
 */
package com.velmevan.proxypass.ui.main.fragments

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.viewModelScope
import app.ui.adapters.FilterServersAdapter
import app.ui.adapters.SpinnerAdapter
import com.velmevan.proxypass.R
import com.velmevan.proxypass.data.models.Server
import com.velmevan.proxypass.helpers.gone as hide
import com.velmevan.proxypass.helpers.visible as show
import com.velmevan.proxypass.ui.base.BaseServerAdapter
import com.velmevan.proxypass.ui.main.viewmodels.QueryServersCoroutine
import com.velmevan.proxypass.ui.main.viewmodels.ServerSelectionViewModel
import com.skydoves.powerspinner.OnSpinnerItemSelectedListener
import com.skydoves.powerspinner.PowerSpinnerView
import dagger.hilt.android.AndroidEntryPoint
import com.velmevan.proxypass.databinding.FragmentFilterServersBinding
import kotlinx.coroutines.launch
import utils.AppUtils
import android.widget.FrameLayout

@AndroidEntryPoint
class FilterServersFragment :
    Hilt_FilterServersFragment<FragmentFilterServersBinding, ServerSelectionViewModel, FilterServersAdapter>() {
    var spinner: PowerSpinnerView? = null
    /**
     * Built on first access; the same instance serves as the list adapter and as the ad loader.
     */
    val adapter: FilterServersAdapter by lazy { FilterServersAdapter(this) }
    /**
     * Recomputed on every read: on TV it is empty, otherwise it holds the filter and locations
     * menu items.
     */
    val filterIds: ArrayList<Int>
        get() = if (hostActivity?.let { AppUtils.isRunningOnTv(it) } == true) ArrayList()
        else arrayListOf(R.id.menu_filter, R.id.menu_locations)
    /** Back first closes the filter panel, as the filter menu item does. */
    val backCallback = object : OnBackPressedCallback(true) {
        // clearFilter also disables this callback, so the next Back press goes to the next
        // handler.
        override fun handleOnBackPressed() {
            clearFilter()
            // Restores the filter icon that onCreateOptionsMenu replaced with its "off" variant.
            hostActivity?.findToolbarItem(R.id.menu_filter)?.icon =
                requireContext().getDrawable(R.drawable.baseline_filter_alt_24)
        }
    }

    override val menuItemIds: ArrayList<Int>
        get() = filterIds

    override val layoutContainer: FrameLayout
        get() = binding.bannerAdContainer

    /**
     * Whether the panel is open is read from the view's visibility, not stored separately.
     */
    override val filterState: Boolean
        get() = binding.filters.visibility == View.VISIBLE

    /**
     * The list adapter also acts as the ad loader.
     */
    override fun createAdLoader(): BaseServerAdapter? {
        return adapter
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        val filter = menu.findItem(R.id.menu_filter)
        // Runs after the base type has built the menu; the safe call handles menus that have no
        // filter item.
        filter?.setIcon(requireContext().getDrawable(R.drawable.baseline_filter_alt_off_24))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view lifecycle, so the callback is removed when the view is destroyed.
        hostActivity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backCallback)
        binding.serversList.apply {
            // The qualified name is needed because, inside apply, adapter would refer to the
            // RecyclerView's own property.
            adapter = this@FilterServersFragment.adapter
        }

        // Observe server changes via view model changes
        viewModel.results.observe(viewLifecycleOwner) { submitServers(it) }

        // Each spinner gets a settings key plus its option labels.
        setupSpinner(binding.favoriteSpinner,"by_favorite",R.string.all,R.string.favorites_only)
        // The position of a label is the index that is sent, so choosing Premium here queries with
        // 2 under "by_access".
        setupSpinner(binding.accessSpinner,"by_access",R.string.all,R.string.free,R.string.premium)
        setupSpinner(binding.protocolSpinner,"by_protocol",R.string.all,R.string.tcp,R.string.udp)
        setupSpinner(binding.pingSpinner,"by_ping",R.string.none,R.string.closest,R.string.furthest)
        setupSpinner(binding.connectedDevicesSpinner,"by_connected_devices",R.string.none,R.string.least,R.string.most)
        setupSpinner(binding.connectDurationSpinner,"by_connect_duration",R.string.none,R.string.shortest,R.string.longest)
    }

    /**
     * items are string resource ids, and their order sets the index each choice reports, with 0
     * for the first label.
     */
    fun setupSpinner(spinner: PowerSpinnerView, settingsProperty: String,vararg items: Int) {
        spinner.apply {
            // Uses the view lifecycle as lifecycle owner, not the fragment itself.
            lifecycleOwner = viewLifecycleOwner
            // A choice adds its index under settingsProperty to the view model's filters and
            // queries the servers again (on the main thread, where the filters are kept; the
            // query itself runs on Room's executor).
            setSpinnerAdapter(SpinnerAdapter(this, OnSpinnerItemSelectedListener<String> { _, _, newIndex, _ ->
                viewModel.viewModelScope.launch {
                    // The trailing parentheses invoke the object just built with the view model,
                    // the settings key and the chosen index.
                    QueryServersCoroutine(viewModel, settingsProperty, newIndex)()
                }
            }))
            setItems(items.map {
                getString(it)
            })
            // Each spinner starts on its first label, All or None.
            selectItemByIndex(0)
            // The open spinner is kept, so that closing the panel closes it too.
            setOnClickListener {
                // Only the most recently clicked spinner is remembered, and that is the one
                // clearFilter dismisses.
                this@FilterServersFragment.spinner = this
                showOrDismiss()
            }
        }

    }

    /** Null while a load or query runs, an empty list when nothing matches, else the servers. */
    fun submitServers(servers: List<Server>?) {
        if (servers == null) {
            binding.noResults.hide()
            binding.serversList.hide()
            binding.loading.show()
        } else if (servers.isEmpty()) {
            binding.loading.hide()
            binding.serversList.hide()
            binding.noResults.show()
        } else {
            // New items reach the adapter only in this branch; in the null and empty cases the
            // previous items stay in the adapter but are hidden.
            adapter.submitItems(servers)
            binding.loading.hide()
            binding.noResults.hide()
            binding.serversList.show()
        }
    }

    override fun clearFilter() {
        binding.filters.hide()
        // Null-safe, because no spinner may have been clicked yet.
        spinner?.dismiss()
        backCallback.isEnabled=false
    }

    override fun applyFilter() {
        binding.filters.show()
        // Enabled so that Back closes the panel instead of leaving the screen.
        backCallback.isEnabled = true
    }
}
