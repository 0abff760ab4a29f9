package com.velmevan.proxypass.ui.main.viewmodels

class LoadActiveAppsCoroutine(
    private val viewModel: AccountViewModel
) {
    /**
     * Runs appsDao.activeAllApps, then publishes the list again, every app now active.
     */
    suspend operator fun invoke() {
        viewModel.repository.appsDao.activeAllApps()
        FetchIntoLiveDataCoroutine(viewModel)()
    }
}
