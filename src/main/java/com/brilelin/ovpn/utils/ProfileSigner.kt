/*
 * Signs bytes with a private key, taking and returning Base64 text. getSignedData decodes the
 * input, and getKeyChainSignedData picks the route. When a digest is wanted or the key is EC,
 * doDigestSign hashes and signs through java.security.Signature. Otherwise an RSA Cipher applies
 * the private-key operation to the bytes exactly as given. Each caught checked failure is logged
 * and yields null, and the object keeps no state between calls.
 */
package com.brilelin.ovpn.utils

import android.util.Base64

import com.brilelin.ovpn.core.NativeUtils

import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.Signature
import java.security.SignatureException
import java.security.interfaces.RSAPrivateKey
import java.security.spec.MGF1ParameterSpec
import java.security.spec.PSSParameterSpec
import java.util.Locale

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

import lj.LogHelper

object ProfileSigner {

    /**
     * PSS works only on the digest route; asking for it on the Cipher route throws
     * NoSuchPaddingException, which ends in null.
     */
    enum class SignaturePadding {

        RSA_PKCS1_PSS_PADDING,
        RSA_PKCS1_PADDING,
        NO_PADDING,
    }

    private fun addPSSPadding(pk: PrivateKey, hashAlgorithm: String, data: ByteArray): ByteArray {
        val digest = MessageDigest.getInstance(hashAlgorithm)

        val sig = digest.digest(data)

        val privkey = pk as RSAPrivateKey
        val i = privkey.modulus
        val keysize = i.bitLength()

        val hash = getHashType(hashAlgorithm)
        val hashedsig = NativeUtils.addRssPssPadding(hash, (keysize - 1) and 0x7, keysize / 8, sig)
        return hashedsig
    }

    /**
     * Builds the algorithm name from the key type, digest and padding, e.g. "SHA256withRSA" for
     * PKCS#1 v1.5; exceptions propagate to getKeyChainSignedData.
     */
    private fun doDigestSign(
        pk: PrivateKey, data: ByteArray,
        padding: SignaturePadding, digest: String, saltlen: String
    ): ByteArray {

        val sig: Signature?

        if ("EC" == pk.algorithm) {
            // With no digest name the algorithm becomes NONEWITHECDSA, which signs the bytes
            // without hashing; "SHA256" gives "SHA256WITHECDSA".
            val signaturedigest = if ("" == digest) "NONE" else digest
            sig = Signature.getInstance("${signaturedigest}WithECDSA".uppercase(Locale.ROOT))
        } else {
            var specParams: PSSParameterSpec?
            if (padding === SignaturePadding.RSA_PKCS1_PSS_PADDING) {
                // Only a salt as long as the hash output is supported, matching the 32, 48 or
                // 64-byte salts set below.
                if (saltlen != "digest")
                    throw SignatureException("PSS signing requires saltlen=digest")
                sig = Signature.getInstance("${digest}withRSA/PSS")

                specParams = null
                // Each spec uses MGF1 over the same hash and trailer field 1.
                when (digest) {
                    "SHA256" -> specParams =
                        PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1)

                    "SHA384" -> specParams =
                        PSSParameterSpec("SHA-384", "MGF1", MGF1ParameterSpec.SHA384, 48, 1)

                    "SHA512" -> specParams =
                        PSSParameterSpec("SHA-512", "MGF1", MGF1ParameterSpec.SHA512, 64, 1)
                }

                sig.setParameter(specParams)
            } else if (padding === SignaturePadding.RSA_PKCS1_PADDING) {
                sig = Signature.getInstance("${digest}withRSA")
            } else {
                sig = null
            }
        }
        sig!!
        // The Signature API needs initSign, then update, then sign, in that order.
        sig.initSign(pk)
        sig.update(data)
        return sig.sign()
    }

    private fun getHashType(hashAlgorithm: String) = when (hashAlgorithm) {

        "SHA1" -> 1
        "SHA224" -> 2
        "SHA256" -> 3
        "SHA384" -> 4
        "SHA512" -> 5
        else -> {
            throw NoSuchAlgorithmException("Unknown digest algorithm: $hashAlgorithm")
        }
    }

    private fun getKeyChainSignedData(
        b64data: ByteArray,
        padding: SignaturePadding,
        saltlen: String,
        hashalg: String,
        pk: PrivateKey,
        needDigest: Boolean
    ): ByteArray? {
        val data = b64data
        val algorithm = pk.algorithm
        try {
            // EC keys always take this path because the Cipher below performs RSA only.
            if (needDigest || algorithm == "EC") {
                return doDigestSign(pk, data, padding, hashalg, saltlen)

            } else {
                var signer: Cipher? = null
                when (padding) {
                    SignaturePadding.RSA_PKCS1_PADDING -> signer =
                        Cipher.getInstance("RSA/ECB/PKCS1PADDING")

                    SignaturePadding.NO_PADDING -> signer = Cipher.getInstance("RSA/ECB/NoPadding")
                    SignaturePadding.RSA_PKCS1_PSS_PADDING -> throw NoSuchPaddingException(
                        "Cannot do PKCS1 PSS padding without also doing the digest"
                    )
                }

                // In encrypt mode with the private key, PKCS1PADDING yields a PKCS#1 v1.5 type 1
                // block, a raw RSA signature over bytes not hashed here.
                signer.init(Cipher.ENCRYPT_MODE, pk)
                return signer.doFinal(data)
            }
        } catch (e: NoSuchAlgorithmException) {
            // Each caught exception is logged, and control falls through to the null return.
            LogHelper.e()
        } catch (e: InvalidKeyException) {
            LogHelper.e()
        } catch (e: IllegalBlockSizeException) {
            LogHelper.e()
        } catch (e: BadPaddingException) {
            LogHelper.e()
        } catch (e: NoSuchPaddingException) {
            LogHelper.e()
        } catch (e: SignatureException) {
            LogHelper.e()
        } catch (e: InvalidAlgorithmParameterException) {
            LogHelper.e()
        }
        return null

    }

    /**
     * JvmStatic lets Java callers use ProfileSigner.getSignedData without INSTANCE.
     */
    @JvmStatic
    fun getSignedData(
        b64data: String,
        padding: SignaturePadding,
        saltLen: String,
        hashAlgorithm: String,
        needDigest: Boolean,
        privateKey: PrivateKey
    ): String? {
        // A malformed Base64 string makes decode throw IllegalArgumentException, which is outside
        // the caught set.
        val keyChainSignedData = getKeyChainSignedData(
            Base64.decode(b64data, Base64.DEFAULT),
            padding,
            saltLen,
            hashAlgorithm,
            privateKey,
            needDigest
        )
        // NO_WRAP keeps the output on one line with no trailing newline.
        if (keyChainSignedData != null) {
            return Base64.encodeToString(keyChainSignedData, Base64.NO_WRAP)
        }
        return null
    }
}
