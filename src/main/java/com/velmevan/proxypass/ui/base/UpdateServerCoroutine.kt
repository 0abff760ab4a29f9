/*
 * Suspending BaseViewModel extension that saves one changed server through
 * repository.serversDao.update.
 */
package com.velmevan.proxypass.ui.base

import com.velmevan.proxypass.data.models.Server

internal suspend fun BaseViewModel.updateServer(server: Server) {
    repository.serversDao.update(server)
}
