/*
 * Shows a list of Application models from the view model, lets the user check or clear them, and
 * filters the list by a search query. When the view model's apps arrive, they are handed to the
 * adapter, the loading view is hidden and the search field and list are shown. The in-layout
 * search field and the toolbar's SearchView both report to this fragment's query listener, which
 * passes the text to the adapter's filter. Once content is ready, a banner ad is loaded into its
 * container, and the soft keyboard is hidden whenever the fragment pauses.
 */
package com.velmevan.proxypass.ui.main.fragments

import android.app.SearchManager
import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.os.Bundle
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DividerItemDecoration
import app.ui.adapters.AppAdapter
import com.velmevan.ads.BannerAds
import com.velmevan.proxypass.R
import com.velmevan.proxypass.data.models.Application
import com.velmevan.proxypass.databinding.FragmentAllowedAppsBinding
import com.velmevan.proxypass.helpers.gone
import com.velmevan.proxypass.helpers.visible
import com.velmevan.proxypass.ui.main.MainActivity
import com.velmevan.proxypass.ui.main.viewmodels.AccountViewModel
import dagger.hilt.android.AndroidEntryPoint
import utils.AppUtils
import android.widget.FrameLayout

@AndroidEntryPoint
class AllowedAppsFragment :
    Hilt_AllowedAppsFragment<MainActivity, FragmentAllowedAppsBinding, AccountViewModel>(), SearchView.OnQueryTextListener {

    /**
     * Created once per fragment instance, so it outlives a recreated view; the observer below
     * attaches it to each new list view.
     */
    val appsAdapter = AppAdapter(this)

    /**
     * Gives the base type the container that holds the banner ad.
     */
    override val layoutContainer: FrameLayout get() = binding.bannerAdContainer

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.appsList.apply {
            // Item changes never resize the RecyclerView itself, so it can skip relaying out its
            // own bounds.
            setHasFixedSize(true)
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        }

        binding.clearButton.setOnClickListener {
            // Clearing is done in the adapter alone, while enabling all goes through the view
            // model below.
            appsAdapter.clearCheckboxes()
        }
        binding.enableAll.setOnClickListener {
            viewModel.activeAllApps()
        }
        // The toolbar SearchView also registers this fragment, so both fields drive the same
        // filter.
        binding.search.setOnQueryTextListener(this)

        viewModel.apps.observe(viewLifecycleOwner) { apps: List<Application> ->
            appsAdapter.submitAdapter(apps)
            // The list has no adapter until the first emission arrives; every later emission sets
            // the same adapter again.
            binding.appsList.adapter = appsAdapter
            binding.loadingLayout.gone() // Hide loading info
            binding.search.visible() // Show the search field
            binding.appsList.visible() // Show app list
            // Posted to the container's queue, so focusView takes focus only after the views just
            // made visible have been laid out.
            binding.container.post { binding.focusView.requestFocus() }
        }
    }

    /**
     * Shows the banner container and loads a banner ad into it
     */
    override fun onContentReady() {
        // Without a host activity, the banner container stays as it is and no ad is loaded.
        val mainActivity = hostActivity ?: return
        binding.bannerAdContainer.apply {
            visible()
            BannerAds.loadAndShowBannerAds(mainActivity, this)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        val searchManager = hostActivity?.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        (menu.findItem(R.id.menu_search).actionView as? SearchView)?.apply {
            setOnQueryTextListener(this@AllowedAppsFragment)
            // Assumes current activity is the searchable activity
            setSearchableInfo(searchManager.getSearchableInfo(hostActivity?.componentName))
            hostActivity?.apply {
                // On TV the search widget starts expanded; elsewhere it keeps its default state.
                if (AppUtils.isRunningOnTv(this))
                    setIconifiedByDefault(false) // Do not iconify the widget; expand it by default
            }

        }
    }

    /**
     * Updates the count of active apps out of all listed apps
     */
    fun updateActiveCount(activeCount: Int) {
        // The total is every listed app (the search's source), like the active count.
        binding.activeAppsCount.text = getString(R.string.active_apps_count, activeCount, appsAdapter.filteredApps.size)
    }

    override fun onPause() {
        super.onPause()
        // The keyboard is hidden through the list's window token, and only while a host activity
        // exists.
        if (hostActivity != null) {
            binding.appsList.apply {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(windowToken, 0)
            }
        }
    }

    /** The search field's text filters the list by app name. */
    override fun onQueryTextChange(newText: String?): Boolean {
        // Android's Filter runs the filtering off the main thread and publishes the results back
        // to the adapter; a null text is passed on unchanged.
        appsAdapter.filter.filter(newText)
        return true
    }

    /**
     * Submitting the query filters exactly as typing does.
     */
    override fun onQueryTextSubmit(query: String?): Boolean = onQueryTextChange(query)
}
