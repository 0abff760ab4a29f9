package com.brilelin.ovpn.utils.encoders

/**
 * Base64 decoding for PEM bodies, handed on to the JDK's MIME decoder (it skips line breaks).
 */
object Base64 {

    @JvmStatic
    fun decode(data: String): ByteArray = java.util.Base64.getMimeDecoder().decode(data)
}
