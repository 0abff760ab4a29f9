/*
 * Invoking it fetches and saves settings through the view model's sync repository.
 */
package com.velmevan.proxypass.ui.main.viewmodels

class RefreshDataJob(
    private val viewModel: MainViewModel
) {

    suspend operator fun invoke(){
        viewModel.settingSyncRepository.fetchAndSaveSetting()
    }

}
