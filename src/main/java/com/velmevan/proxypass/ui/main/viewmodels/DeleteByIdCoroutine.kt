package com.velmevan.proxypass.ui.main.viewmodels

import com.velmevan.proxypass.data.repos.NotificationsRepository

/**
 * Deletes a single stored notification by its numeric identifier.
 */
internal suspend fun deleteByIdCoroutine(
    notificationsRepository: NotificationsRepository,
    notificationId: Long,
) {
    // The id is passed on unchecked, so an unknown id is left to the DAO.
    notificationsRepository.notificationsDao.delete(notificationId)
}
