/*
 * Backs the main screen by holding one availability state and passing reads and refreshes to the
 * server, notification and preference repositories, or to job objects that receive this view
 * model. The state starts as UNKNOWN and is filled from preferences by fetchVpnState. Both
 * vpnAvailabilityFlow and the splash flow are derived from it, so the splash flow reports true
 * until a value other than UNKNOWN is stored.
 */
package com.velmevan.proxypass.ui.main.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmevan.proxypass.data.repos.NotificationsRepository
import com.velmevan.proxypass.data.repos.PreferencesRepository
import com.velmevan.proxypass.data.repos.ServerRepository
import com.velmevan.proxypass.data.repos.SettingSyncRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import com.velmevan.proxypass.data.models.Server
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.prefs.AutoSelectFlagKey
import app.prefs.ConnectionProbe
import app.prefs.PrefKey

@HiltViewModel
class MainViewModel
@Inject
constructor(
    @param:ApplicationContext val context: Context,
    val preferencesRepository: PreferencesRepository,
    private val notificationsRepository: NotificationsRepository,
    val serverRepository: ServerRepository,
    val settingSyncRepository: SettingSyncRepository,
) : ViewModel() {
    // The state can be written from outside, but fetchVpnState writes to it only while it still
    // holds UNKNOWN, so a stored value is never overwritten by a later read.
    val vpnAvailability = MutableStateFlow(
        AutoSelectFlagKey.UNKNOWN
    )
    // This is a read-only view of vpnAvailability, so collectors see each assignment made there.
    val vpnAvailabilityFlow: StateFlow<AutoSelectFlagKey> = vpnAvailability.asStateFlow()

    fun getPreference(preference: PrefKey): Any? = preferencesRepository.fetchPreference(preference)

    companion object {
        // The job runs on the IO dispatcher in viewModelScope, so it is cancelled when the view
        // model is cleared.
        @JvmStatic
        fun launchPremiumUpdate(viewModel: MainViewModel) {
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                UpdatePremiumStateJob(viewModel)()
            }
        }
    }


    /** Starts the premium-state update. */
    fun initialize() = launchPremiumUpdate(this)

    /** Hands the unread count to [onUnreadCount] on [dispatcher]. */
    suspend fun loadUnreadNotifications(dispatcher: CoroutineDispatcher, onUnreadCount: (Int) -> Unit) {
        // The count is read in the caller's coroutine context, and only the callback is switched
        // to the given dispatcher.
        val unreadCount = notificationsRepository.dao().getUnreadCount()
        withContext(dispatcher) { onUnreadCount(unreadCount) }
    }

    /** The last selected server, else the "auto" entry (id -1). */
    suspend fun getSelectedServer(): Server =
        serverRepository.serversDao.getLastSelectedServer() ?: Server(-1)

    suspend fun saveBooleanPreference(enabled: Boolean) = SaveBooleanPreferenceJob(this, enabled)()

    suspend fun loadServers() = serverRepository.fetchServerList()

    suspend fun refreshServers() = RefreshServersJob(this)()

    suspend fun refreshData() = RefreshDataJob(this)()

    /** MainActivity's collector of [vpnAvailabilityFlow]: an UNKNOWN state is read from the preferences. */
    fun handleOnBoardingAnim(state: AutoSelectFlagKey) {
        // The read is launched only for UNKNOWN, so collecting any other state starts no work.
        if (state == AutoSelectFlagKey.UNKNOWN) viewModelScope.launch(Dispatchers.IO) { fetchVpnState() }
    }

    /** Whether the splash stays on screen: while the premium state is not read yet. */
    fun showVPNPermissionDialog(): Flow<Boolean> = vpnAvailabilityFlow.map { it == AutoSelectFlagKey.UNKNOWN }

    suspend fun fetchVpnState() {
        // This check keeps the first value that is not UNKNOWN. A second call after that does not
        // read preferences again.
        if (vpnAvailability.value == AutoSelectFlagKey.UNKNOWN)
            vpnAvailability.value =
                preferencesRepository.readPreference(ConnectionProbe.DEFAULT)
    }
}
