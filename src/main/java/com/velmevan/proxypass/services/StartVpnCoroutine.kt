/*
 * Picks the server a VPN start should use and passes the profile built for it to the service. It
 * reads the auto-connect level and several server-type and auto-select-mode preferences, resets a
 * disconnected service on the IO dispatcher, then chooses a server by the start source
 * (notification, quick settings tile or elsewhere) and by selectedServerId. It writes
 * service.selectedServer and service.deviceId, the same fields the usage and status coroutines
 * read. Failed lookups and blocked premium servers are reported through VPNState instead of being
 * thrown.
 */
package com.velmevan.proxypass.services

import com.brilelin.ovpn.core.VPNProfile
import com.brilelin.ovpn.core.VPNState
import app.prefs.AutoSelectFlagKey
import app.prefs.AutoSelectMode
import app.prefs.AutoSelectModeKey
import app.prefs.ConnectAutoSelectModeKey
import app.prefs.ConnectionProbe
import app.prefs.ServerSelectionKey
import app.prefs.ServerType
import app.prefs.SystemBarStyle
import prefs.isPremium
import standin.Installations
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lj.LogHelper

/**
 * Coroutine that selects the server to connect to and starts the VPN
 * with the profile built for it.
 */
internal class StartVpnCoroutine(
  private val service: VPNService,
  private val startFromNotification: Boolean,
  private val startFromQuickSettingsTile: Boolean,
) :
  suspend (CoroutineScope) -> Unit {

    /**
     * Implementing the suspend function type lets an instance be passed directly as a coroutine
     * body; the scope argument is not used.
     */
    override suspend operator fun invoke(scope: CoroutineScope) {

        // Both this flag and autoConnectLevel come from the ConnectionProbe preference; only this
        // one goes through isPremium.
        val forceAutoConnect =
            service.prefsRepo.readPreference(ConnectionProbe)
                .let { isPremium(it as AutoSelectFlagKey?) }

        val autoConnectLevel =
            service.prefsRepo.readPreference(ConnectionProbe)
                as AutoSelectFlagKey?

        val hasFullPermission = autoConnectLevel?.let {
            // An unset level counts as no full permission, and a level equal to or above FULL
            // passes.
            it.level >= AutoSelectFlagKey.FULL.level
        } ?: false

        // These casts are non-null, so a null preference value throws here before any server is
        // chosen.
        val serverType =
            service.prefsRepo.readPreference(ServerSelectionKey)
                as ServerType

        val notificationServerType =
            service.prefsRepo.readPreference(ConnectAutoSelectModeKey)
                as AutoSelectMode

        val quickSettingsServerType =
            service.prefsRepo.readPreference(AutoSelectModeKey)
                as AutoSelectMode

        val autoStartServerType =
            service.prefsRepo.readPreference(SystemBarStyle)
                as ServerType

        // withContext suspends until the disconnect handling finishes, so it completes before
        // selectedServer is replaced.
        if (VPNState.isDisconnected) {
            withContext(Dispatchers.IO) {
                service.onVPNDisconnected(false)
            }
        }

        // Branches are tried in order, so a start from elsewhere with forceAutoConnect false and
        // selectedServerId null stops at branch 3, while the same start with forceAutoConnect true
        // reaches branch 4 only if notificationServerType is not DISABLED; otherwise the else
        // gives null.
        service.selectedServer =
            when {

                /**
                 * ============================
                 * 1) AUTO SERVER (notification)
                 * ============================
                 */
                forceAutoConnect &&
                        startFromNotification -> {

                    // serverType!! throws if the mode has no server type, and true is passed here
                    // where the -1 slot passes hasFullPermission.
                    service.serversRepo
                        .getAutoServer(quickSettingsServerType.serverType!!, true)
                        .also { server ->
                            if (server == null) {
                                // A null result leaves selectedServer null and reports
                                // NO_DEFAULT_SERVER only for the default-server mode, NO_SERVERS
                                // for any other; the branches below repeat this mapping.
                                VPNState.update(
                                    if (quickSettingsServerType == AutoSelectMode.DEFAULT_SERVER)
                                        VPNState.State.NO_DEFAULT_SERVER
                                    else VPNState.State.NO_SERVERS
                                )
                            }
                        }
                }

                /**
                 * ============================
                 * 2) AUTO SERVER (tile)
                 * ============================
                 */
                forceAutoConnect &&
                        startFromQuickSettingsTile -> {

                    service.serversRepo
                        .getAutoServer(autoStartServerType, true)
                        .also { server ->
                            if (server == null) {
                                VPNState.update(
                                    if (autoStartServerType == ServerType.DEFAULT_SERVER)
                                        VPNState.State.NO_DEFAULT_SERVER
                                    else VPNState.State.NO_SERVERS
                                )
                            }
                        }
                }

                /**
                 * ============================
                 * 3) STOP EVERYTHING
                 * ============================
                 */
                !startFromNotification &&
                        !startFromQuickSettingsTile &&
                        !forceAutoConnect &&
                        service.selectedServerId == null -> {

                    // Evaluating to null leaves no server, so the function returns at the
                    // selectedServer check after logging.
                    service.stopOpenVPN()
                    null
                }

                /**
                 * ============================
                 * 4) EXPLICIT SERVERS
                 * ============================
                 */
                !startFromNotification &&
                        !startFromQuickSettingsTile &&
                        (service.selectedServerId != null ||
                                notificationServerType != AutoSelectMode.DISABLED) -> {

                    // Reaching null here implies forceAutoConnect is true, since branch 3 catches
                    // the other null case.
                    when (service.selectedServerId) {

                        // ---- auto mode
                        null -> {
                            service.serversRepo
                                .getAutoServer(notificationServerType.serverType!!, true)
                                .also { server ->
                                    if (server == null) {
                                        VPNState.update(
                                            if (notificationServerType == AutoSelectMode.DEFAULT_SERVER)
                                                VPNState.State.NO_DEFAULT_SERVER
                                            else VPNState.State.NO_SERVERS
                                        )
                                    }
                                }
                        }

                        // ---- auto server slot
                        -1 -> {
                            // Only this slot gates the lookup on the user's level through
                            // hasFullPermission.
                            service.serversRepo
                                .getAutoServer(serverType, hasFullPermission)
                                .also { server ->
                                    if (server == null) {
                                        VPNState.update(
                                            if (serverType == ServerType.DEFAULT_SERVER)
                                                VPNState.State.NO_DEFAULT_SERVER
                                            else VPNState.State.NO_SERVERS
                                        )
                                    }
                                }
                        }

                        // ---- explicit server by id
                        else -> {
                            // Looks the id up in the server DAO, and no VPNState update is made
                            // here if nothing is found.
                            service.selectedServerId?.let {
                                service.serversRepo.serversDao.getServer(it)
                            }
                        }
                    }
                }

                else -> null
            }

        // Abort if selected server is premium and user is not allowed
        if (service.selectedServer?.isFree == false && !hasFullPermission) {
            // A null selection is not equal to false and skips this abort, and any server passes
            // when hasFullPermission is true.
            VPNState.update(VPNState.State.NOT_FREE_SERVER)
            return
        }

        // This logs before the null check, so an empty selection logs id null.
        LogHelper.w(
            message = "Connect to server with id ${service.selectedServer?.id}",
        )

        val selectedServer = service.selectedServer ?: return

        // 1) Get the Firebase Installation ID
        service.deviceId = Installations.getId(service)

        // 2) Build VPN profile
        val profile: VPNProfile? = service.accountRepo.buildProfile(
            service,
            selectedServer,
        )

        // The profile is passed on even when null, and deviceId is already set before the service
        // checks it.
        service.checkVPNProfile(profile)
    }
}
