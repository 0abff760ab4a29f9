package com.velmevan.proxypass.data.local.daos

import com.velmevan.proxypass.data.models.Application

/**
 * Kotlin suspend functions; from Java each returns its result or the coroutine suspension
 * marker.
 */
interface ApplicationsDao {
   suspend fun addInactiveApp(app: Application)

   suspend fun removeInactiveApp(app: Application)

   suspend fun getAllInactiveApps(): List<Application>

   suspend fun activeAllApps()
}
