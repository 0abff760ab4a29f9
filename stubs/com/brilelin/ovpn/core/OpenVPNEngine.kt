/*
 * STAND-IN: the OpenVPN 3 engine, a native library that cannot be had here. It moves no traffic,
 * makes no tunnel and opens no connection. It takes the profile and reports the engine's event
 * names in the order of a connection (RESOLVE, WAIT, CONNECTING, GET_CONFIG, ASSIGN_IP,
 * CONNECTED), pauses (PAUSE), resumes (RESUME ... CONNECTED) and stops (DISCONNECTED) when told.
 * It checks credentials against no server: when the profile uses them and one is blank, it
 * reports AUTH_FAILED after CONNECTING and ends, as a server refusing them would.
 */
package com.brilelin.ovpn.core

import java.util.concurrent.LinkedBlockingQueue

class OpenVPNEngine(
    private val profile: VPNProfile,
    /** The peer id a server would be sent; kept only, as there is no server. */
    val peerId: String,
    private val report: (String) -> Unit
) {
    private enum class Command { PAUSE, RESUME, STOP }

    private val commands = LinkedBlockingQueue<Command>()

    @Volatile
    private var ended = false

    /** Runs the session on the calling thread until it is stopped or fails. */
    fun connect() {
        val pending = ArrayDeque(listOf("RESOLVE", "WAIT", "CONNECTING", AUTH, "GET_CONFIG", "ASSIGN_IP", "CONNECTED"))
        var paused = false
        try {
            while (true) {
                // Between events a command is taken if one waits; once connected or paused the
                // engine waits for one.
                when (if (paused || pending.isEmpty()) commands.take() else commands.poll()) {
                    Command.STOP -> {
                        report("DISCONNECTED")
                        return
                    }

                    Command.PAUSE -> if (!paused) {
                        paused = true
                        pending.clear()
                        report("PAUSE")
                    }

                    Command.RESUME -> if (paused) {
                        paused = false
                        pending.addAll(listOf("RESUME", "GET_CONFIG", "ASSIGN_IP", "CONNECTED"))
                    }

                    null -> {
                        val event = pending.removeFirst()
                        if (event != AUTH) report(event)
                        else if (profile.usesCredentials && (profile.username.isNullOrBlank() || profile.password.isNullOrBlank())) {
                            report("AUTH_FAILED")
                            return
                        }
                    }
                }
            }
        } catch (e: InterruptedException) {
            // The process thread was interrupted: the session ends without a report.
        } finally {
            ended = true
        }
    }

    /** Returns whether a session that had not ended was told to stop. */
    fun stop(): Boolean = !ended && commands.offer(Command.STOP)

    fun pause() {
        commands.offer(Command.PAUSE)
    }

    fun resume() {
        commands.offer(Command.RESUME)
    }

    private companion object {
        /** The point of the sequence where a server checks the credentials. */
        const val AUTH = "auth"
    }
}
