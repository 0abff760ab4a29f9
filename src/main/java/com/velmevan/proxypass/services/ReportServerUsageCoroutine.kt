/*
 * Tells the servers API that this device is using the selected server, and does nothing when no
 * server or server id is set; the scope argument goes unused.
 */
package com.velmevan.proxypass.services

import kotlinx.coroutines.CoroutineScope

internal class ReportServerUsageCoroutine(
    private val service: VPNService,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        service.selectedServer?.id?.let { serverId ->
            service.serversRepo.serversApi.broadcastServerUsage(
                serverId = serverId,
                deviceId = service.deviceId,
            )
        }
    }
}
