package com.velmevan.proxypass.data.repos

import android.content.Context
import app.api.VpnApi
import com.brilelin.ovpn.core.VPNProfile
import com.velmevan.proxypass.data.models.Server
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException

/**
 * Builds the OpenVPN profile of a server: its own config from the backend when the server says
 * use_file, else one made from its address, port and protocol; its credentials; and the apps the
 * allowed-apps list keeps out of the tunnel.
 */
class VpnProfileRepository(
    private val api: VpnApi,
    private val preferencesRepository: PreferencesRepository,
    private val installedAppsRepository: InstalledAppsRepository,
) {
    /** Null when the server's config cannot be had, which the service reports as a parse error. */
    suspend fun buildProfile(service: Context, server: Server): VPNProfile? {
        val config = if (server.useFile) {
            try {
                api.getServer(server.id).takeIf { it.isSuccessful }?.body()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
        } else {
            buildString {
                append("client\ndev tun\n")
                append("proto ").append(server.protocol.name.lowercase(Locale.ROOT)).append('\n')
                append("remote ").append(server.ip).append(' ').append(server.port).append('\n')
                append("nobind\n")
                if (server.username.isNotBlank()) append("auth-user-pass\n")
            }
        }
        if (config.isNullOrBlank()) return null

        return VPNProfile(config).apply {
            if (server.username.isNotBlank()) {
                username = server.username
                password = server.password
            }
            disallowedApps = installedAppsRepository.appsDao.getAllInactiveApps().map { it.packageName }
        }
    }
}
