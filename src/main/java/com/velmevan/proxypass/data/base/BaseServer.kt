/*
 * Describes one connectable server as mapped by Gson from JSON field names: location, address,
 * protocol, port, login, free-tier flags and ordering data. Identity rests on id alone, so two
 * instances whose other fields differ still count as equal and hash to the same set or map slot.
 * The mutable fields can change without affecting that identity.
 */
package com.velmevan.proxypass.data.base

import androidx.annotation.Keep
import java.io.Serializable
import java.util.Locale
import com.google.gson.annotations.SerializedName

@Keep
open class BaseServer(

    @SerializedName("id")
    val id: Int,

    @SerializedName("country_code")
    var countryCode: String = "",

    @SerializedName("city")
    var city: String = "",

    @SerializedName("ip")
    var ip: String = "",

    @SerializedName("protocol")
    var protocol: Protocol = Protocol.UDP,

    @SerializedName("port")
    var port: Int = 0,

    @SerializedName("vpn_username")
    var username: String = "",

    @SerializedName("vpn_password")
    var password: String = "",

    @SerializedName("is_free")
    var isFree: Boolean = true,

    @SerializedName("order")
    var order: Int = 0,

    @SerializedName("use_file")
    var useFile: Boolean = false,

    @SerializedName("free_connect_duration")
    var freeConnectDuration: Int = 0,

    @SerializedName("connected_devices")
    var connectedDevices: Int = 0
) : Serializable {

    override fun equals(other: Any?): Boolean {
        // Any BaseServer, subclasses included, with the same id is equal to this one.
        return other is BaseServer && other.id == this.id
    }

    override fun hashCode(): Int {
        return this.id.hashCode()
    }

    /**
     * Trims and capitalizes the first letter with the default locale: "  paris " gives "Paris",
     * and a blank city gives "".
     */
    val cityDisplayName: String get() {
        val trimmed = city.trim()
        if (trimmed.isEmpty()) return trimmed
        return trimmed.replaceFirstChar {
            if (it.isLowerCase()) {
                it.titlecase(Locale.getDefault())
            } else {
                it.toString()
            }
        }
    }

    override fun toString(): String {
        // Only id and country code appear, so address and credentials stay out of this text.
        return "Server id=$id countryCode: $countryCode"
    }

    @Keep
    enum class Protocol {

        /**
         * The JSON uses lowercase names, "udp" and "tcp", for these values.
         */
        @SerializedName("udp")
        UDP,

        @SerializedName("tcp")
        TCP
    }
}
