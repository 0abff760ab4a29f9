/*
 * Converts the protocol enum to and from uppercase text, passing null through and reading any
 * unrecognised name back as null.
 */
package db

import com.velmevan.proxypass.data.base.BaseServer

class ProtocolConverter {
    fun fromEnum(value: BaseServer.Protocol?): String? {
        return value?.toString()?.uppercase()
    }

    fun toEnum(value: String?): BaseServer.Protocol? {
        return try {
            value?.let { BaseServer.Protocol.valueOf(it.uppercase()) }
        } catch (_: IllegalArgumentException) {
            null
        }
    }
}
