/*
 * Pings every server concurrently, one coroutine per server in the given scope. It stores the
 * measured time on the server object and in the database, then reports the server through the
 * callback on the supplied dispatcher. A null server list launches nothing, and the call returns
 * null.
 */
package com.velmevan.proxypass.data.repos

import com.velmevan.proxypass.data.models.Server

import java.net.InetAddress

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PingAllServersContinuation(
    private val servers: List<Server>?,
    private val serverRepository: ServerRepository,
    private val mainDispatchers: CoroutineDispatcher,
    private val onServerPingFinished: (Server) -> Unit
): suspend (CoroutineScope) -> Unit? {
    override suspend operator fun invoke(p1: CoroutineScope): Unit? = servers?.forEach { server ->
        p1.launch {
            // The time covers both the name lookup and the reachability check, which has a 10000
            // ms timeout; any exception, such as an unresolvable host, gives -1.
            val ping: Long = try {
                val startTime = System.currentTimeMillis()
                InetAddress.getByName(server.ip).isReachable(10000)
                System.currentTimeMillis() - startTime
            } catch (e: Exception) {
                -1L
            }
            server.ping = ping
            serverRepository.serversDao.update(server)
            // The callback runs on mainDispatchers only after the database update finishes.
            withContext(mainDispatchers) { onServerPingFinished(server) }
        }
    }
}
