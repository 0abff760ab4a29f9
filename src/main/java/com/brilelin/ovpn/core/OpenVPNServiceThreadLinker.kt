package com.brilelin.ovpn.core

/** Hands what the service holds for a session (the profile) to the session's process thread. */
class OpenVPNServiceThreadLinker(val service: OpenVPNService) {
    lateinit var profile: VPNProfile
}
