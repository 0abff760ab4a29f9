/*
 * Invoking it fetches the server list, then hands that list to the server repository's
 * runInBackground.
 */
package com.velmevan.proxypass.ui.main.viewmodels

class RefreshServersJob(
    private val viewModel: MainViewModel
) {

    suspend operator fun invoke(){
        val fetchedServers = viewModel.serverRepository.fetchServerList()
        viewModel.serverRepository.runInBackground(fetchedServers)
    }

}
