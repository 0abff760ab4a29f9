/*
 * Holds the one current VPN state and sends every change to registered listeners. Callers report
 * either typed State values or raw strings, which the String overload maps; both end in the
 * synchronized update. That update records the state and then posts listener callbacks to the main
 * dispatcher. The is* properties classify the state only by numeric stage ranges.
 */
package com.brilelin.ovpn.core

import com.brilelin.ovpn.interfaces.VpnListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Vector

object VPNState {

	/**
	 * Stage numbers drive all classification: negatives are errors, 0 is disconnected, 1 to 99 are
	 * connecting steps, and 100 and above count as connected.
	 */
	enum class State(val stage: Int) {
		CONNECT_ERROR(-100),
		VPN_PERMISSION_REJECTED(-1),
		NO_SERVERS(-2),
		NOT_FREE_SERVER(-3),
		NO_DEFAULT_SERVER(-4),
		PROFILE_PARSE_ERROR(-5),
		AUTH_FAILED(-6),

		DISCONNECTED(0),
		REQUESTING_VPN_PERMISSION(1),
		ACQUIRING_SERVER(2),

		USER_VPN_AUTHENTICATION(10),
		CONNECTING_STARTING(11),
		CONNECTING_RESOLVE_REMOTE(12),
		CONNECTING_WAIT(13),
		CONNECTING_REMOTE(14),
		CONNECTING_GET_CONFIG(15),

		CONNECTING_ASSIGN_IP(20),

		RECONNECTING(3),
		CHANGING_SERVER(4),

		CONNECTED(100),
		PAUSED(101),
		CONNECTED_WITH_TIME_LEFT(102)
	}

	var state = State.DISCONNECTED

	private var isReconnecting = false
	private val listeners = Vector<VpnListener>()

	@Synchronized
	fun update(state: State, payload: Any? = null) {
		// Once set, this flag is cleared by CONNECTED or forceDisconnected, so string DISCONNECTED
		// events stay suppressed until then.
		if (state == State.RECONNECTING || state == State.CHANGING_SERVER) isReconnecting = true
		else if (state == State.CONNECTED) isReconnecting = false

		this.state = state

		// Listeners are notified on the main thread
		CoroutineScope(Dispatchers.Main).launch {
			listeners.forEach { it.updateState(state, payload) }
		}
	}

	fun update(state: String, payload: Any? = null) {
		if (state == "DISCONNECTED" && isReconnecting) return

		// Unlisted strings fall through to CONNECT_ERROR; "RESUME" and "CONNECTING" both map to
		// CONNECTING_REMOTE.
		update(
			when (state) {

				"CONNECTED" -> State.CONNECTED
				"RECONNECTING" -> State.RECONNECTING

				"RESUME", "CONNECTING" -> State.CONNECTING_REMOTE
				"WAIT" -> State.CONNECTING_WAIT
				"RESOLVE" -> State.CONNECTING_RESOLVE_REMOTE
				"ASSIGN_IP" -> State.CONNECTING_ASSIGN_IP
				"GET_CONFIG" -> State.CONNECTING_GET_CONFIG

				"AUTH_FAILED" -> State.AUTH_FAILED

				"DISCONNECTED" -> State.DISCONNECTED

				"PAUSE" -> State.PAUSED

				else -> State.CONNECT_ERROR
			}, payload
		)
	}

	fun addListener(listener: VpnListener, notifyState: Boolean = false) {
		if (!listeners.contains(listener)) {
			listeners.add(listener)
			// This first callback runs on the caller's thread, unlike the main-dispatched
			// notifications from update.
			if (notifyState) listener.updateState(state, null)
		}
	}

	fun removeListener(listener: VpnListener?) {
		// Passing null removes every listener.
		if (listener == null) listeners.clear()
		else listeners.remove(listener)
	}

	fun forceDisconnected() {
		isReconnecting = false
		// Only states at stage 11 or below, including all errors, are reset; for example,
		// CONNECTING_WAIT (13) or CONNECTED (100) stays as it is.
		if (state.stage <= State.CONNECTING_STARTING.stage) update(State.DISCONNECTED)
	}

	val isConnected: Boolean get() = state.stage >= State.CONNECTED.stage
	/**
	 * RECONNECTING (3) and CHANGING_SERVER (4) fall inside this 1 to 99 range, so they count as
	 * connecting.
	 */
	val isConnecting: Boolean get() = state.stage in State.REQUESTING_VPN_PERMISSION.stage until State.CONNECTED.stage
	val isDisconnected: Boolean get() = state.stage <= State.DISCONNECTED.stage
	/**
	 * Starts at ACQUIRING_SERVER (2), so REQUESTING_VPN_PERMISSION (1) is excluded here, though
	 * isConnecting includes it.
	 */
	val isConnectingOrConnected: Boolean get() = state.stage >= State.ACQUIRING_SERVER.stage
	/**
	 * Counts the enum entries with stages 1 to 99, which is 11 of them.
	 */
	val connectingStagesCount: Int get() = State.entries.filter { it.stage in State.REQUESTING_VPN_PERMISSION.stage until State.CONNECTED.stage }.size
	val isPaused: Boolean get() = state == State.PAUSED
}
