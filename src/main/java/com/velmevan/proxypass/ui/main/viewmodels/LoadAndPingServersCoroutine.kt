package com.velmevan.proxypass.ui.main.viewmodels

import com.velmevan.proxypass.data.models.Server

/**
 * Coroutine to load servers and query/ping them asynchronously
 */
class LoadAndPingServersCoroutine(
    private val viewModel: ServersViewModel,
    private val onServerPingFinished: (Server) -> Unit
) {
    suspend operator fun invoke() {
        viewModel.freeServersLiveData.postValue(null)

        // A null fetch result falls back to the stored list in original order.
        val fetched = viewModel.repository.fetchServerList()
        val servers = fetched ?: viewModel.repository.serversDao.getByOriginalOrder()

        val freeServers = servers.filter { it.isFree && it.isAuto == false }
        // The list is published before pinging, so it shows without waiting for results; first is
        // false when the refresh failed.
        viewModel.freeServersLiveData.postValue(Pair(fetched != null, freeServers))

        // Each finished ping is reported through onServerPingFinished.
        viewModel.repository.runInBackground(freeServers, onServerPingFinished)
    }
}
