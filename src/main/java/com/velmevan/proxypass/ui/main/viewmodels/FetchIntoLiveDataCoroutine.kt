package com.velmevan.proxypass.ui.main.viewmodels

class FetchIntoLiveDataCoroutine(
    private val viewModel: AccountViewModel
) {
    /**
     * Publishes the repository's installed-app list through mutableResults.
     */
    suspend operator fun invoke() {
        viewModel.mutableResults.postValue(viewModel.repository.getInstalledApps())
    }
}
