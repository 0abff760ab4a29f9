package com.velmevan.proxypass.ui.main.viewmodels

class FetchIntoLiveDataCoroutine(
    private val viewModel: AppsViewModel
) {
    /**
     * Publishes the repository's installed-app list through liveData.g.
     */
    suspend operator fun invoke() {
        viewModel.liveData.g(viewModel.repository.getInstalledApps())
    }
}
