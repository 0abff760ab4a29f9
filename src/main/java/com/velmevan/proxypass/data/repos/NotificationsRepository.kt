/*
 * Wraps NotificationsDao to store, delete and mark-read push notifications, stamping each new one
 * with the current time in milliseconds.
 */
package com.velmevan.proxypass.data.repos

import com.velmevan.proxypass.data.local.daos.NotificationsDao
import com.velmevan.proxypass.data.models.Notification

class NotificationsRepository(val notificationsDao: NotificationsDao) {

    fun dao() = notificationsDao

    /** Stores a push message received now; returns its new id. */
    suspend fun insert(title: String?, body: String?): Long =
        notificationsDao.insert(Notification(title, body, System.currentTimeMillis()))

    suspend fun delete(id: Long) = notificationsDao.delete(id)


    /**
     * getAll runs before setAllRead, and its result is what this returns.
     */
    suspend fun markAllNotificationsRead() = notificationsDao.getAll().also {
        notificationsDao.setAllRead()
    }
}
