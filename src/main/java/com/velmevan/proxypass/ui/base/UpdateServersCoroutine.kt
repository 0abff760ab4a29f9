/*
 * Suspending BaseViewModel extension that passes a whole server list to serversDao.update in one
 * call.
 */
package com.velmevan.proxypass.ui.base

import com.velmevan.proxypass.data.models.Server

internal suspend fun BaseViewModel.updateServers(servers: ArrayList<Server>) {
    repository.serversDao.update(servers)
}
