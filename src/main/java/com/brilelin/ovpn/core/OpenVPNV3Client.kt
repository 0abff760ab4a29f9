package com.brilelin.ovpn.core

/**
 * Runs the service's profile on the OpenVPN 3 engine and reports the engine's events to
 * VPNState. The device id goes to the engine as the peer id a server sees.
 */
class OpenVPNV3Client(service: OpenVPNService, deviceId: String) : OpenVPNManager, Runnable {
    private val engine = OpenVPNEngine(service.linker.profile, deviceId, ::onEvent)

    @Volatile
    private var replaced = false

    /** Blocks until the session ends. */
    override fun run() {
        engine.connect()
    }

    private fun onEvent(name: String) {
        if (!replaced) VPNState.update(name)
    }

    override fun stop(replaced: Boolean): Boolean {
        this.replaced = replaced
        return engine.stop()
    }

    override fun pause(reason: OpenVPNManager.PauseReason) {
        engine.pause()
    }

    override fun resume() {
        engine.resume()
    }
}
