/*
 * Row holder for AppAdapter that turns a tap on the activate switch into a change of the app's
 * isActive flag. The change is stored through AccountViewModel on an IO coroutine,
 * AppAdapter.activeCount moves by one and is sent to the fragment, and then the row is re-bound.
 */
package app.ui.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.viewModelScope
import com.velmevan.proxypass.ui.main.viewmodels.AccountViewModel
import com.velmevan.proxypass.databinding.AppUsingItemBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import viewholders.BaseViewHolder

class AppViewHolder(val adapter: AppAdapter, parent: ViewGroup) : BaseViewHolder(
    parent, AppUsingItemBindingInflater
), View.OnClickListener {
    init {
        (binding as AppUsingItemBinding).activate.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val position = bindingAdapterPosition
        // NO_POSITION means the row is no longer tied to an adapter position, so the tap is
        // dropped instead of indexing apps with -1.
        if (position == RecyclerView.NO_POSITION) return
        val fragment = adapter.fragment
        val app = adapter.apps[position]
        // isChecked already holds the state after the tap toggled the switch; e.g. turning a
        // switch on with activeCount 3 makes it 4 and calls removeInactiveApp.
        val selected = (v as SwitchCompat).isChecked
        if (selected) {
            app.isActive = true
            val viewModel = fragment.viewModel as AccountViewModel
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.removeInactiveApp(app)
            }
            adapter.activeCount = adapter.activeCount + 1
            fragment.updateActiveCount(adapter.activeCount)
        } else {
            app.isActive = false
            val viewModel = fragment.viewModel as AccountViewModel
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.addInactiveApp(app)
            }
            adapter.activeCount = adapter.activeCount - 1
            fragment.updateActiveCount(adapter.activeCount)
        }
        adapter.notifyItemChanged(position)
    }
}
