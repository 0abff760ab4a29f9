/*
 * Fetches the server list on a background dispatcher and hands it to the UI as a one-off event,
 * while clearFlag passes the preference write to ClearFlagLambda.
 */
package com.velmevan.proxypass.ui.intro.vms

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmevan.proxypass.data.repos.PreferencesRepository
import com.velmevan.proxypass.data.repos.ServerRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class IntroViewModel(
    val profileRepo: ServerRepository,
    val settingsRepo: PreferencesRepository
) : ViewModel() {

    /**
     * With a rendezvous channel, send suspends until a collector of eventFlow takes the value, and
     * receiveAsFlow gives each event to just one collector.
     */
    private val events = Channel<Any?>(Channel.RENDEZVOUS)
    val eventFlow = events.receiveAsFlow()

    fun launchLoad(ioDispatcher: CoroutineDispatcher = Dispatchers.IO) {
        // Cancelling viewModelScope when the view model is cleared drops any list not yet
        // delivered.
        viewModelScope.launch(ioDispatcher) {
            val profiles = profileRepo.fetchServerList()
            events.send(profiles)
        }
    }

    /** The first load's request: the server list, reported through [eventFlow]. */
    fun loadServers() = launchLoad()

    /** The intro is not shown again. */
    suspend fun clearFlag() = ClearFlagLambda(this)()
}
