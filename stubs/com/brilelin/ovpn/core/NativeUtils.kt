// Stand-in for the OpenVPN engine's native helper library (JNI), which is not available here.
// Only ProfileSigner's private PSS-padding path names it, and nothing calls that path.
package com.brilelin.ovpn.core

object NativeUtils {

    @JvmStatic
    fun addRssPssPadding(hashType: Int, msBits: Int, rsaSize: Int, digest: ByteArray): ByteArray =
        throw UnsupportedOperationException("the engine's native PSS padding is not available")
}
