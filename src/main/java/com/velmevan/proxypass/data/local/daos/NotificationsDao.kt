package com.velmevan.proxypass.data.local.daos

import com.velmevan.proxypass.data.models.Notification

/**
 * insert resumes with the new row's id, and getUnreadCount with the number of unread rows.
 */
interface NotificationsDao {
   suspend fun insert(notification: Notification): Long

   suspend fun getAll(): List<Notification>

   suspend fun getUnreadCount(): Int

   suspend fun setAllRead()

   /**
    * Takes the notification's long id rather than a Notification object.
    */
   suspend fun delete(id: Long)

   suspend fun deleteAll()
}
