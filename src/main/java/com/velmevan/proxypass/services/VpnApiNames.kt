package com.velmevan.proxypass.services

import app.api.VpnApi

// The service's names for VpnApi's log calls. Extensions, not interface methods: Retrofit cannot
// run default methods here.

/** = VpnApi.logConnect: locationCode is the device's address, disconnect is is_auto. */
suspend fun VpnApi.notifyConnectionStatus(notificationServerId: Int, deviceId: String?, locationCode: String?, disconnect: Boolean) =
    logConnect(notificationServerId, deviceId, locationCode, disconnect)

/** = VpnApi.logDisconnect. */
suspend fun VpnApi.broadcastServerUsage(serverId: Int, deviceId: String?) = logDisconnect(serverId, deviceId)
