/*
 * Publishes every row from serversDao.getAll into the selection view model's mutableResults when
 * invoked.
 */
package com.velmevan.proxypass.ui.main.viewmodels

import com.velmevan.proxypass.data.repos.ServerRepository

class LoadAllServersCoroutine(
    private val viewModel: ServerSelectionViewModel,
    private val serversRepo: ServerRepository
) {
    suspend operator fun invoke() {
        // Null goes out first so observers see an empty state during the load; postValue may merge
        // both posts into one.
        viewModel.mutableResults.postValue(null)
        viewModel.mutableResults.postValue(serversRepo.serversDao.getAll())
    }
}
