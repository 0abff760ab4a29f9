/*
 * Backs a RecyclerView of Application rows, each with an icon and a switch that mirrors isActive.
 * submitAdapter loads the list, counts the active entries and reports the count to the owning
 * AllowedAppsFragment. AppViewHolder then edits the same apps list and activeCount on each switch
 * tap, and clearCheckboxes resets them in bulk. Each change of isActive is persisted through the
 * fragment's AccountViewModel on an IO coroutine, and the fragment gets the new count after the
 * change.
 */
package app.ui.adapters

import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.velmevan.proxypass.data.models.Application
import com.velmevan.proxypass.ui.main.fragments.AllowedAppsFragment
import com.velmevan.proxypass.ui.main.viewmodels.AccountViewModel
import com.velmevan.proxypass.databinding.AppUsingItemBinding
import filters.AppFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppAdapter(val fragment: AllowedAppsFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    /**
     * Number of apps with isActive set; submitAdapter, clearCheckboxes and AppViewHolder.onClick
     * keep it in step, and each pushes it to the fragment afterwards.
     */
    var activeCount = 0
    var apps = ArrayList<Application>()
    var filteredApps = ArrayList<Application>()
    val appFilter = AppFilter(this)
    override fun getFilter(): Filter {
        return appFilter
    }

    /**
     * Shows [list]: every app is a row and the search source, and the active count is taken from it.
     */
    fun submitAdapter(list: List<Application>) {
        // Copies are taken so later changes to the caller's list don't alter the rows; e.g. 5 apps
        // with 2 active give activeCount 2.
        apps = ArrayList(list)
        filteredApps = ArrayList(list)
        activeCount = list.count { it.isActive }
        notifyDataSetChanged()
        fragment.updateActiveCount(activeCount)
    }

    /**
     * Unchecks every app: each active one is stored as inactive.
     */
    fun clearCheckboxes() {
        // This cast throws ClassCastException if the fragment's viewModel is not an
        // AccountViewModel.
        val viewModel = fragment.viewModel as AccountViewModel
        // filter builds a separate list, so the loop sees only the apps that were active at the
        // start. Each one gets its own IO coroutine to store it as inactive, and the UI does not
        // wait for them.
        for (app in filteredApps.filter { it.isActive }) {
            app.isActive = false
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.addInactiveApp(app)
            }
        }
        activeCount = 0
        notifyDataSetChanged()
        fragment.updateActiveCount(activeCount)
    }

    override fun getItemCount(): Int {
        return apps.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val appHolder = holder as AppViewHolder
        // Reads from apps, the same list AppViewHolder.onClick indexes, so a row and its click
        // refer to the same entry.
        val app = apps[position]
        (appHolder.binding as AppUsingItemBinding).also { root ->
            root.icon.setImageDrawable(app.icon)
            root.activate.text = app.name
            root.activate.contentDescription = app.name
            // Set on every bind because a recycled holder keeps the previous row's switch state.
            root.activate.isChecked = app.isActive
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AppViewHolder(this, parent)
    }
}
