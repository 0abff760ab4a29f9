package com.velmevan.proxypass.data.base

import androidx.annotation.Keep
import java.io.Serializable
import java.util.Locale
import td.b_2

@Keep
open class BaseServer(

    @b_2("id")
    val id: Int,

    @b_2("country_code")
    var countryCode: String = "",

    @b_2("city")
    var city: String = "",

    @b_2("ip")
    var ip: String = "",

    @b_2("protocol")
    var protocol: Protocol = Protocol.UDP,

    @b_2("port")
    var port: Int = 0,

    @b_2("vpn_username")
    var username: String = "",

    @b_2("vpn_password")
    var password: String = "",

    @b_2("is_free")
    var isFree: Boolean = true,

    @b_2("order")
    var order: Int = 0,

    @b_2("use_file")
    var useFile: Boolean = false,

    @b_2("free_connect_duration")
    var freeConnectDuration: Int = 0,

    @b_2("connected_devices")
    var connectedDevices: Int = 0
) : Serializable {

    /**
     * Identity is the id alone. Servers sharing an id but differing in ip or port compare equal
     * and collapse in sets and map keys. hashCode matches this.
     */
    override fun equals(other: Any?): Boolean {
        return other is BaseServer && other.id == this.id
    }

    override fun hashCode(): Int {
        return this.id.hashCode()
    }

    fun getCityDisplayName(): String {
        val trimmed = city.trim()
        if (trimmed.isEmpty()) return trimmed
        // Only the first character changes: "  new york " becomes "New york", and a blank city
        // gives "".
        return trimmed.replaceFirstChar {
            if (it.isLowerCase()) {
                // Depends on the device locale; under Turkish, "istanbul" becomes "İstanbul".
                it.titlecase(Locale.getDefault())
            } else {
                it.toString()
            }
        }
    }

    override fun toString(): String {
        return "Server id=$id countryCode: $countryCode"
    }

    @Keep
    enum class Protocol {

        @b_2("udp")
        UDP,

        @b_2("tcp")
        TCP
    }
}
