package app.ui.adapters

import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.velmevan.proxypass.data.models.Application
import com.velmevan.proxypass.ui.main.fragments.AllowedAppsFragment
import com.velmevan.proxypass.databinding.AppUsingItemBinding
import filters.AppFilter

class AppAdapter(val fragment: AllowedAppsFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    /**
     * This changes by one on each switch click in AppViewHolder and is never recounted from apps.
     */
    var activeCount = 0
    var apps = ArrayList<Application>()
    var filteredApps = ArrayList<Application>()
    val appFilter = AppFilter(this)
    override fun getFilter(): Filter {
        return appFilter
    }

    override fun getItemCount(): Int {
        // Rows come from apps, so any filtering must change apps to show.
        return apps.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val appHolder = holder as AppViewHolder
        val app = apps[position]
        (appHolder.binding as AppUsingItemBinding).also { root ->
            root.icon.setImageDrawable(app.icon)
            root.activate.text = app.name
            root.activate.contentDescription = app.name
            // Set on every bind because rows are recycled. Otherwise a row would keep the previous
            // app's switch state.
            root.activate.isChecked = app.isActive
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AppViewHolder(this, parent)
    }
}
