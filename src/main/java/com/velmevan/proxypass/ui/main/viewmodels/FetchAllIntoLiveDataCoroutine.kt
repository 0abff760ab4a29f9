package com.velmevan.proxypass.ui.main.viewmodels

class FetchAllIntoLiveDataCoroutine(
    private val viewModel: NotificationViewModel
) {
    /**
     * Marks all notifications read and passes the repository's result to liveData.g.
     */
    suspend operator fun invoke() {
        viewModel.liveData.g(viewModel.repository.markAllNotificationsRead())
    }
}
