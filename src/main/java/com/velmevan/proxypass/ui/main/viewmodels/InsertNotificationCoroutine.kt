/*
 * When invoked, writes the given notification through the profile view model's
 * notificationsDao.insert and posts nothing to LiveData.
 */
package com.velmevan.proxypass.ui.main.viewmodels

import com.velmevan.proxypass.data.models.Notification

class InsertNotificationCoroutine(
    private val viewModel: ProfileLoadViewModel,
    private val notification: Notification,
) {
    suspend operator fun invoke() {
        viewModel.repository.notificationsDao.insert(notification)
    }
}
