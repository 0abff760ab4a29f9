package com.velmevan.proxypass.ui.main.viewmodels

class LoadActiveAppsCoroutine(
    private val viewModel: AppsViewModel
) {
    /**
     * Runs appsDao.activeAllApps; nothing is passed to a LiveData here.
     */
    suspend operator fun invoke() {
        viewModel.repository.appsDao.activeAllApps()
    }
}
