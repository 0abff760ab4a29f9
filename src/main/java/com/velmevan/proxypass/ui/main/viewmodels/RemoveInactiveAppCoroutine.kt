/*
 * When invoked, passes the given application to appsDao.removeInactiveApp through the account view
 * model's repository.
 */
package com.velmevan.proxypass.ui.main.viewmodels

import com.velmevan.proxypass.data.models.Application

class RemoveInactiveAppCoroutine(
    private val viewModel: AccountViewModel,
    private val app: Application
) {
    suspend operator fun invoke() {
        viewModel.repository.appsDao.removeInactiveApp(app)
    }
}
