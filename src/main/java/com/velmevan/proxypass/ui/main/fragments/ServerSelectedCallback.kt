/*
 * Passes each server selection, whether made by the user or not, to resolveServerAtPosition on the
 * IO dispatcher. It also passes a block that shows the no-default-server toast, and the view model
 * decides whether that block runs.
 */
package com.velmevan.proxypass.ui.main.fragments

import androidx.lifecycle.viewModelScope
import com.brilelin.powerpreference.ui.SingleChoiceDialogPreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ServerSelectedCallback(val fragment: SettingsFragment)
    : SingleChoiceDialogPreference.Callbacks {
    override fun onItemSelected(
        position: Int,
        item: String,
        fromUser: Boolean
    ) {
        val viewModel = fragment.viewModel
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.resolveServerAtPosition(position) {
                noDefaultServerCoroutine(fragment)
            }
        }
    }
}
