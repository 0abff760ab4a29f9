/*
 * Keeps the local server table in step with the remote server list and picks a server to connect
 * to. fetchServerList asks the API for the list. On success, saveServers upserts it, deletes
 * stored rows missing from it, removes dynamic shortcuts for vanished servers, and returns the
 * stored list in original order. getServerByStrategy maps a ServerType and the showBusy flag to
 * one DAO query, or to an API pick with a DAO fallback. The runInBackground overloads update or
 * ping servers concurrently and report back on the main thread.
 */
package com.velmevan.proxypass.data.repos

import android.accounts.NetworkErrorException
import androidx.core.content.pm.ShortcutManagerCompat
import app.api.VpnApi
import com.velmevan.proxypass.data.local.daos.ServersDao
import com.velmevan.proxypass.data.models.Server
import com.velmevan.proxypass.handlers.ProxyHandler
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.getOrNull
import java.io.FileNotFoundException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.LogHelper
import app.prefs.ServerType
import utils.logException

class ServerRepository(
    val serversApi: VpnApi,
    val serversDao: ServersDao,
    private val contextProvider: ProxyHandler
) {

    /**
     * Upsert runs before the prune, so servers in the new list are written and only rows absent
     * from it are deleted.
     */
    private suspend fun saveServers(servers: List<Server>): List<Server> {
        serversDao.upsert(servers)

        val ids = servers.map { server -> server.id }
        serversDao.deleteNotInList(ids)

        val context = contextProvider.context

        // Drop dynamic shortcuts that point to servers which no longer exist
        val prefix = "server_"
        // Shortcut ids are the prefix plus the server id. For example, server 7 keeps "server_7",
        // while a dynamic shortcut "server_9" is removed if no server 9 is in the list.
        val validShortcutIds = servers.map { prefix + it.id }
        val dynamicShortcuts = ShortcutManagerCompat.getShortcuts(context, ShortcutManagerCompat.FLAG_MATCH_DYNAMIC)
        val shortcutIds = dynamicShortcuts.mapNotNull { shortcut ->
            if (!validShortcutIds.contains(shortcut.id))
                shortcut.id
            else{
                null
            }
        }

        // Only FileNotFoundException is caught here. Any other exception reaches fetchServerList's
        // catch, which returns null even though the rows were already changed.
        try {
            ShortcutManagerCompat.removeDynamicShortcuts(context, shortcutIds)
        } catch (e: FileNotFoundException) {
            LogHelper.w("Unable to remove dynamic shortcuts")
        }

        return serversDao.getByOriginalOrder()
    }


    /**
     * Each server gets its own child coroutine, so one failed update does not stop the others.
     * coroutineScope returns only after every launch finishes, and each error goes to handleError
     * on Main.
     */
    suspend fun runInBackground(
        servers: List<Server>,
        handleError: (Exception) -> Unit = { },
    ) = coroutineScope {
        servers.forEach { server ->
            launch {
                try {
                    serversDao.update(server)
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) { handleError(e) }
                }
            }
        }
    }

    /**
     * Pings every server concurrently; each result is stored and then handed to
     * onServerPingFinished on the main thread. A null list pings nothing.
     */
    @JvmName("pingInBackground")
    suspend fun runInBackground(
        servers: List<Server>?,
        onServerPingFinished: (Server) -> Unit = { },
    ) = coroutineScope {
        // This runs inside the scope opened by coroutineScope, so the call returns only after that
        // scope's children complete.
        PingAllServersContinuation(servers, this@ServerRepository, Dispatchers.Main, onServerPingFinished).invoke(this)
    }

    suspend fun getAutoServer(type: ServerType, showBusy: Boolean) = getServerByStrategy(type, showBusy)

    suspend fun getDefaultServer() = serversDao.getDefaultServer()

    suspend fun refreshServers() = fetchServerList()

    /**
     * Branches are checked top to bottom. LATENCY with showBusy picks the nearest server, and
     * without it the nearest free one. Any ServerType not listed falls to the last branch.
     */
    suspend fun getServerByStrategy(type: ServerType, showBusy: Boolean) = when {
        type == ServerType.LATENCY && showBusy -> serversDao.getNearestServer()
        type == ServerType.LATENCY -> serversDao.getNearestFreeServer()
        type == ServerType.RANDOM && showBusy -> serversDao.getRandomServer()
        type == ServerType.RANDOM -> serversDao.getRandomFreeServer()
        type == ServerType.DEFAULT_SERVER -> serversDao.getDefaultServer()
        // Ask the API for the best server, falling back to the least loaded one
        else -> serversApi.getBestServer(if (showBusy) 1 else 0).getOrNull()?.let { selectedServerId ->
            serversDao.getServer(selectedServerId)
        } ?: if (showBusy)
            // This fallback is used when the API call fails or the returned id has no matching
            // stored server.
            serversDao.getLeastLoadedServer()
        else
            serversDao.getLeastLoadedFreeServer()
    }

    suspend fun fetchServerList(): List<Server>? = try {
        val response = serversApi.listServers(path = "com.example.proxypass", version = 52)

        // A failure is only logged here, and the next line then yields null.
        if (response is ApiResponse.Failure<*>)
            LogHelper.d("Server list request failed")

        // Only a successful response replaces the stored list. The return value is the stored
        // list from saveServers, which keeps the local flags (favourite, default, last selected).
        if (response is ApiResponse.Success) saveServers(response.data) else null

    } catch (e: CancellationException) {
        // Cancellation is rethrown so the generic catch below cannot swallow it.
        throw e
    } catch (e: Exception) {
        when (e) {
            is UnknownHostException,
            is SocketTimeoutException,
            is SocketException,
            is NetworkErrorException -> LogHelper.w(e.message)
            else -> e.logException()
        }
        null
    }

    /**
     * The last-selected marker is cleared on stored rows first, then the given server is written.
     */
    suspend fun setSelectedServer(server: Server) {
        serversDao.resetLastSelectedServer()
        serversDao.update(server)
    }
}
