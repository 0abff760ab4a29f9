package com.velmevan.proxypass.ui.main.viewmodels

import com.velmevan.proxypass.data.models.Location
import com.velmevan.proxypass.data.repos.ServerRepository

/**
 * Loads the stored servers for the locations list: one Location per country, in the order the
 * countries first appear, each holding its servers. The auto entry has no country and is left out.
 */
class LocationsGrouper(
    private val viewModel: ServerDetailsViewModel,
    private val serversRepo: ServerRepository
) {
    suspend operator fun invoke() {
        // Null first, so the list shows as loading until the grouped list is posted.
        viewModel.mutableResults.postValue(null)
        val servers = serversRepo.serversDao.getByOriginalOrder().filter { !it.isAuto }
        viewModel.mutableResults.postValue(
            servers.groupBy { it.countryCode }.map { (countryCode, list) -> Location(countryCode, list.toMutableList()) }
        )
    }
}
