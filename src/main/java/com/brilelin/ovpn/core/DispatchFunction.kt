/*
 * Wraps two behaviours behind one two-argument function, picked by mode: forwarding authentication
 * to the service, or collecting context elements into an array.
 */
package com.brilelin.ovpn.core

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

class DispatchFunction(@JvmField val mode: Int, @JvmField val lambda: Any?, @JvmField val id: Any?) :
	(Any?, Any?) -> Any? {
	@Suppress("UNCHECKED_CAST")
	override fun invoke(p1: Any?, p2: Any?): Any? = when (mode) {
		0 -> OpenVPNService.handleAuthentication(
			lambda as VPNProfile, id as OpenVPNService, p1 as String?, p2 as String?
		)

		else -> {
			(lambda as Array<CoroutineContext>)[(id as Ref.IntRef).element++] = p2 as CoroutineContext.Element
			Unit
		}
	}
}
