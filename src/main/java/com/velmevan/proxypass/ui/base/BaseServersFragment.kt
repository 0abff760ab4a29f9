package com.velmevan.proxypass.ui.base

import android.app.Activity
import android.view.LayoutInflater
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.annotation.CallSuper
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import androidx.viewbinding.ViewBinding
import com.velmevan.ads.BannerAds
import com.velmevan.proxypass.R
import com.velmevan.proxypass.data.models.Server
import com.velmevan.proxypass.ui.main.MainActivity
import com.velmevan.proxypass.helpers.visible as showView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Base fragment for server lists. Handles the filter and locations menu actions,
 * the banner ad and the result of the VPN permission request.
 */
abstract class BaseServersFragment<
    VB : ViewBinding,
    VM : BaseViewModel,
    AD : BaseServerAdapter,
    >(
    bindingFactory: (LayoutInflater) -> VB,
    viewModelClass: Class<VM>,
) : BaseFragment<MainActivity, VB, VM>(bindingFactory, viewModelClass) {

    /**
     * Filter state is optional, so we will use null as default value
     */
    open val filterState: Boolean?
        get() = null

    /**
     * Returns early without an activity, since the banner loader needs one; with no container,
     * nothing is shown or loaded.
     */
    final override fun onContentReady() {
        val activity = activity ?: return
        layoutContainer?.let { container ->
            container.showView()
            BannerAds.loadAndShowBannerAds(activity, container)
        }
    }

    // region Abstract & Open members

    abstract fun createAdLoader(): BaseServerAdapter?

    /** The list's adapter, the one [createAdLoader] gives. */
    @Suppress("UNCHECKED_CAST")
    val serversAdapter: AD
        get() = createAdLoader() as AD

    open fun applyFilter() {}
    open fun clearFilter() {}

    /**
     * Hook for a [Server] item; does nothing by default.
     */
    open fun onServerSelected(server: Server) {}

    // endregion

    lateinit var onVPNPermissionResultAllowed: Runnable

    /**
     * Makes the server at [position] the default one: the adapter moves the flag, and the server
     * and the one that held it before are written back.
     */
    fun setDefaultServer(position: Int, server: Server) {
        val servers = arrayListOf(server)
        serversAdapter.getServer(position)?.let { servers.add(it) }
        server.isDefault = true
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.updateServers(servers)
        }
    }

    /**
     * Registered in the property initializer so it runs at construction, as AndroidX requires
     * registration before the fragment is created.
     */
    val vpnPermissionLauncher =
        registerForActivityResult(
            StartActivityForResult(),
        ) { applyVpnPermissionResult(it.resultCode) }

    /**
     * Callers must set onVPNPermissionResultAllowed before launching, or an approved request
     * throws on the uninitialized lateinit. Result codes other than OK and CANCELED are ignored.
     */
    fun applyVpnPermissionResult(resultCode: Int) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                onVPNPermissionResultAllowed.run()
            }

            Activity.RESULT_CANCELED -> {
                // With no host activity, the cancel is dropped silently.
                settings?.let { dialogFactory ->
                    dialogFactory.showDialog(
                        title = R.string.vpn_app_error,
                        message = R.string.not_always_on_warning,
                        confirmButton = R.string.open_settings to { dialogFactory.openVpnSettings() },
                        negativeButton = android.R.string.cancel to null,
                    )
                }
            }

            else -> {}
        }
    }

    @CallSuper
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // check if the menu item id is for filter action
        when {
            // Branch order matters: null state navigates, true clears, so the third filter branch
            // only sees false.
            menuItem.itemId == R.id.menu_filter // if filter icon clicked
                && filterState == null -> {
                // navigate to the filter page, to show the filter fragment
                findNavController().navigate(
                    R.id.nav_fragment_filter_servers,
                    null,
                    navOptions {
                        // Pops everything above the main destination but keeps it, so repeated
                        // taps don't stack filter pages.
                        popUpTo(R.id.nav_fragment_main) { inclusive = false }
                    },
                )
            }

            menuItem.itemId == R.id.menu_filter // if filter icon clicked
                && filterState == true -> {
                // call the clear filter callback as we already applied the filter before
                clearFilter()

                hostActivity?.let {
                    // The icon is swapped to match the new filter state; a missing toolbar item is
                    // skipped.
                    it.findToolbarItem(R.id.menu_filter)?.icon =
                        requireContext().getDrawable(R.drawable.baseline_filter_alt_24)
                }
            }

            menuItem.itemId == R.id.menu_filter -> { // if filter icon clicked
                // call the apply filter callback as the filter is not applied yet
                applyFilter()

                hostActivity?.let {
                    it.findToolbarItem(R.id.menu_filter)?.icon =
                        requireContext().getDrawable(R.drawable.baseline_filter_alt_off_24)
                }
            }

            // The locations page also leaves only the main destination beneath it.
            menuItem.itemId == R.id.menu_locations -> {
                findNavController().navigate(
                    R.id.nav_fragment_locations,
                    null,
                    navOptions {
                        popUpTo(R.id.nav_fragment_main) { inclusive = false }
                    },
                )
            }

            else -> {
                // Super is still called for unhandled items, but its result is ignored and false
                // is always returned.
                super.onOptionsItemSelected(menuItem)
                return false
            }
        }
        // True marks every filter and locations click as consumed.
        return true
    }
}
