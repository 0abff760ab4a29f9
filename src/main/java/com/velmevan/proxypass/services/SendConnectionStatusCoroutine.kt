/*
 * Sends the servers API a connection-status notice for the selected server along with the device
 * id, and returns early when no server id is set.
 */
package com.velmevan.proxypass.services

import app.prefs.DeviceIdKey
import kotlinx.coroutines.CoroutineScope

internal class SendConnectionStatusCoroutine(
    private val service: VPNService,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val serverId =
            service.selectedServer?.id ?: return
        // disconnect is true only when selectedServerId holds the -1 slot.
        service.serversRepo.serversApi
            .notifyConnectionStatus(
                notificationServerId = serverId,
                deviceId = service.deviceId,
                locationCode = service.prefsRepo.readPreference(DeviceIdKey) as String?,
                disconnect = service.selectedServerId == -1,
            )
    }
}
