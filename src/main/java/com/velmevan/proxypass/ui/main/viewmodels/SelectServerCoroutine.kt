/*
 * When invoked, sets lastSelected on the given server object, then passes it to the repository's
 * setSelectedServer.
 */
package com.velmevan.proxypass.ui.main.viewmodels

import com.velmevan.proxypass.data.models.Server

class SelectServerCoroutine(
    private val server: Server,
    private val viewModel: ServersViewModel
) {
    suspend operator fun invoke() {
        server.lastSelected = true
        viewModel.repository.setSelectedServer(server)
    }
}
