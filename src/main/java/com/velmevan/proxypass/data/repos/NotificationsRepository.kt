package com.velmevan.proxypass.data.repos

import com.velmevan.proxypass.data.local.daos.NotificationsDao

class NotificationsRepository(private val notificationsDao: NotificationsDao) {

    /**
     * Returns the notifications as read before they are marked read.
     */
    suspend fun markAllNotificationsRead() = notificationsDao.getAll().also {
        notificationsDao.setAllRead()
    }
}
