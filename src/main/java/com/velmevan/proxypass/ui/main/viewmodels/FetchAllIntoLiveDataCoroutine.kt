package com.velmevan.proxypass.ui.main.viewmodels

class FetchAllIntoLiveDataCoroutine(
    private val viewModel: ProfileLoadViewModel
) {
    /**
     * Marks all notifications read and publishes the list as it was (newest first) through
     * mutableResults.
     */
    suspend operator fun invoke() {
        viewModel.mutableResults.postValue(viewModel.repository.markAllNotificationsRead())
    }
}
