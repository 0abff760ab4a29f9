package com.brilelin.ovpn.core

/**
 * An OpenVPN profile: the config text the engine runs, and the credentials given for it.
 */
class VPNProfile(val config: String) {
    var username: String? = null
    var password: String? = null
    var disallowedApps: List<String> = emptyList() // packages the tunnel leaves out

    /** The config asks for a username and password (auth-user-pass). */
    val usesCredentials: Boolean = directive("auth-user-pass") != null

    /** Retries the config allows after the first attempt (connect-retry-max); null sets no limit. */
    private val retryMax: Int? = directive("connect-retry-max")?.firstOrNull()?.toIntOrNull()

    /** Not 0 when the user must be asked for credentials the config needs and nobody gave. */
    fun requirePassword(): Int = if (usesCredentials && (username == null || password == null)) 1 else 0

    /** [attempts] counts the first attempt, so it is one more than the retries made. */
    fun shouldRetry(attempts: Int): Boolean = retryMax == null || attempts <= retryMax

    private fun directive(name: String): List<String>? = config.lineSequence()
        .map { it.trim().split(Regex("\\s+")) }
        .firstOrNull { it[0] == name }
        ?.drop(1)
}
