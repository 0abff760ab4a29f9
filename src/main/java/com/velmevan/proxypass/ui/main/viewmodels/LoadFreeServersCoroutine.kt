/*
 * Reads servers in their original order and posts only free, non-auto ones, paired with true,
 * after first posting null.
 */
package com.velmevan.proxypass.ui.main.viewmodels

import com.velmevan.proxypass.data.repos.ServerRepository

class LoadFreeServersCoroutine(
    private val viewModel: ServersViewModel,
    private val serversRepo: ServerRepository
) {
    suspend operator fun invoke() {
        viewModel.freeServersLiveData.postValue(null)
        val servers = serversRepo.serversDao.getByOriginalOrder()
        val freeServers = servers.filter { it.isFree && it.isAuto == false }
        // The flag is always true here because this path only reads the local table.
        viewModel.freeServersLiveData.postValue(Pair(true, freeServers))
    }
}
