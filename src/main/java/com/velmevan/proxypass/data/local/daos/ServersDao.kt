package com.velmevan.proxypass.data.local.daos

import androidx.sqlite.db.SupportSQLiteQuery
import com.velmevan.proxypass.data.models.Server

/**
 * Suspend functions; each resumes with a Server (null when no row matches), a list, or Unit.
 */
interface ServersDao {
   /**
    * Writes only the BaseServer columns of each server, while both update overloads write every
    * column.
    */
   suspend fun upsert(servers: List<Server>)

   suspend fun getAll(): List<Server>

   suspend fun getServer(id: Int): Server?

   suspend fun query(query: SupportSQLiteQuery): List<Server>

   suspend fun update(server: Server)

   suspend fun update(servers: List<Server>)

   suspend fun getDefaultServer(): Server?

   /**
    * Takes an int id, like getServer, which is unlike the parameterless random, least-loaded and
    * nearest lookups below.
    */
   suspend fun getFreeServer(serverId: Int): Server?

   suspend fun getRandomFreeServer(): Server?

   suspend fun getRandomServer(): Server?

   suspend fun getLeastLoadedServer(): Server?

   suspend fun getLeastLoadedFreeServer(): Server?

   suspend fun getNearestServer(): Server?

   suspend fun getNearestFreeServer(): Server?

   suspend fun getLastSelectedServer(): Server?

   suspend fun resetLastSelectedServer()

   suspend fun deleteAll()

   suspend fun deleteNotInList(ids: List<Int>)

   suspend fun getByOriginalOrder(): List<Server>
}
