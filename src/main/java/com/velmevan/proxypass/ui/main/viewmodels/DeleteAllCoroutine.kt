package com.velmevan.proxypass.ui.main.viewmodels

import com.velmevan.proxypass.data.repos.NotificationsRepository

/**
 * Deletes every stored notification through the repository's DAO.
 */
internal suspend fun deleteAllCoroutine(
    notificationsRepository: NotificationsRepository,
) {
    // Calls the DAO directly. The caller's coroutine chooses the scope and dispatcher.
    notificationsRepository.notificationsDao.deleteAll()
}
