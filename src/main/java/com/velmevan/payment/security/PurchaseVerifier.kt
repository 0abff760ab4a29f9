/*
 * Checks RSA signatures over purchase JSON payloads against public keys held in the code. Each
 * public verify method passes its own Base64 X.509 key and an ordered list of signature algorithms
 * to verifyWithFallback. That method strips whitespace from the key and calls verifySignature for
 * each algorithm until one succeeds. verifySignature builds an RSA public key, feeds it the JSON
 * bytes and checks the Base64 signature. Any exception is logged and counts as a failure, so
 * callers see only true or false, and no state is kept between calls.
 */
package com.velmevan.payment.security

import android.util.Base64
import android.util.Log
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

object PurchaseVerifier {

    /**
     * Malformed Base64, an invalid key spec, an unknown algorithm name or a bad signature length
     * all throw inside the try and end as false rather than reaching the caller.
     */
    private fun verifySignature(base64Key: String, json: String, sig: String, algo: String): Boolean {
        return try {
            val keyBytes = Base64.decode(base64Key, Base64.DEFAULT)
            val kf = KeyFactory.getInstance("RSA")
            val pubKey = kf.generatePublic(X509EncodedKeySpec(keyBytes))
            val signature = Signature.getInstance(algo).apply {
                initVerify(pubKey)
                // Kotlin's toByteArray encodes as UTF-8, so the signature must cover those exact
                // bytes; any change to the JSON text, even whitespace, makes verification fail.
                update(json.toByteArray())
            }
            // A well-formed signature that does not match returns false here without throwing, so
            // only exceptions are logged.
            signature.verify(Base64.decode(sig, Base64.DEFAULT))
        } catch (e: Exception) {
            Log.e("PurchaseVerifier", "Verification failed for $algo", e)
            false
        }
    }

    /**
     * Strips whitespace from the key, then tries each algorithm in order and
     * returns true on the first success.
     */
    private fun verifyWithFallback(
        key: String,
        json: String,
        sig: String,
        algorithms: List<String>,
    ): Boolean {
        // Removing all whitespace lets a key pasted with line breaks or spaces still decode as one
        // Base64 block.
        val normalizedKey = key.replace("\\s".toRegex(), "").trim()
        // any stops at the first match; an empty algorithm list gives false. For a SHA-256
        // signature with the list SHA512withRSA, SHA256withRSA, the first check returns false and
        // the second returns true.
        return algorithms.any { algo -> verifySignature(normalizedKey, json, sig, algo) }
    }

    fun verifyOneStorePurchase(json: String, sig: String): Boolean {
        val k = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCSqviD2oSOV9Wk30P8KE8NLMkBF0WCmRd/m75q1NhJ3xkKooUG7QKqEKfO4Z02ta7mEgqQ/Kald4l6SNqTAx1nzkwEYUaasZQP8cbOy/YEXAmC9sb4g4K98Cfs2zB5lnGpDMfykJjgj5ReqxWuuHAwDjJoMBV96+6RFnOjgd5pYwIDAQAB"
        // Accepts signatures made with either SHA-512 or SHA-256, trying SHA-512 first.
        return verifyWithFallback(k, json, sig, listOf("SHA512withRSA", "SHA256withRSA"))
    }

    fun verifySamsungPurchase(json: String, sig: String): Boolean {
        val k = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuKhqXiUDe6/NDqlqAi2fTUuieMLPY+dVlL3D8E4wa4BrALndPrE1uJ51nOn0/oBd/WYdun5VtujiUw2p/K5lMWHSXTI4cx4mj0qQf4UcAMKACjR/NLzjh3R7HKbtN1h2KnCSpp3GohLk4A9pm+FwF/VoIK/RM4/vwL2Oqepocppn+rCySBREtqs75JMABIiQdXB9ioZoGeiB3yXlElYzRKvnbJOTnRPoGJVzB/R3fW/WXQn5VhwIpGZ5qs6yASNbb6yd65ZSqy3pfyua/w4VP2gUZV5cb1yOFHH9s14K1wto0vuL5LC+WGMgqU009Mc3zOQzA14i+qv/m1/lGPT7IQIDAQAB"
        return verifyWithFallback(k, json, sig, listOf("SHA256withRSA"))
    }

    fun verifyHuaweiPurchase(json: String, sig: String): Boolean {
        val k = "MIIBojANBgkqhkiG9w0BAQEFAAOCAY8AMIIBigKCAYEAo9i8jo9gpIFTGxgkouqKbv5dPTnDC00CezaHze2VHzp/2XLFZ9rT+3kPcdBMeWQ98zVnGMR+ywHuA5JsT3OKEhbJLeaIojASIl32xJST6UxBCqn3+/c/o0UsPydbnAFR4h5Pi1YHkpO1xxhA2SYoOEoaDroK8ZB7GkJZ8kJm73bp2yxuzkjDfBQOprl8ugfeL9qAtVRXnvNnx2Dw+aL2VtsL8N10nxE0x7WVtrqR25FWjrzm+rEgKBizJ0wjotAqP9xJetG7RHRA2EXE48hczgtTd1L4m1npnsDvF4VTFKWYebVtfCM32ej5xr8fayn6iO8T9rz43VXUWIFCVIbm6fVZSSpabFHfolYv5tPqmbwgtw5sOF6BqcgWi+63xwdoyplWUa5k41TgKFSur+GqN2sptnAToJHFPM88aGkTbNY/iCkumNwgm8ZPx1NFBEG6BkmFmKqNvh1gL3LosvcpOTOx7NJeHbvMkAAmQ7U3u3raavS0lXK9OIbzscv9WCm5AgMBAAE="
        return verifyWithFallback(k, json, sig, listOf("SHA256withRSA"))
    }

    fun verifyHonorPurchase(json: String, sig: String): Boolean {
        val k =
            "MIIBojANBgkqhkiG9w0BAQEFAAOCAY8AMIIBigKCAYEAhwb3/EcI7UBDialthwqk9iHFEE8SX6KPUr+qwzQBbjreoUl4U++qC87/6j+VQMtUtZduObXPNjNE2wxRJdYPj4olRe3xvWdkKddK5xGGl5u5oRmmDypTPQLP+uTyyU7n53iNVqhPyZ9TNDUIdG8TSnXGL5SAJckm4vEROBw9BKxDo4V9zRF+27naFpdGV/GWVTqku4w1UiatQsowIpogCFdyZWT1KCwP/QG6geAnUNN1vHp3WmcxctFOpXeQC6phMyXthebbdhULLTV7eqCAnXhU3LV3QnVNpd4OHaYsyE7fGJzCSyrc/pQq028lZ08upf9BGX5WG+fntKT4gbnh9ZprwFcPYdvZZGreBzqi0QVwNbTfND10WIljjrrf379M2h7biMIxXjpgRgIUitYAn58n3+XTeRXjsHLyfmfe09CKMZn5/Hfo10mVFgYcYLwWy3muL6fNzi6Lbkuas75S8mNAJNhIXByZ5hFFwyl1oORYbvt1IwI+4Z8dEtLNKjvPAgMBAAE="
        return verifyWithFallback(k, json, sig, listOf("SHA256withRSA"))
    }

    fun verifyGooglePurchase(json: String, sig: String): Boolean {
        val k =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiMVEXMNQouAxeZK5rjkuzYheNr5dw175+wS7vst6o2uOopKS5bNKN5y/pG5ILSeTmBIuYZwQuzJ43uouP85Y//B8DN6auAUcKUAzAhb/WxZxIDizehnns1cLxuUzcPSfnJP46lU3bXINimsN2SU2Ox6Z9AODcxv8TZZeuYemf07jH1ooeVbqwZe3PNdfwxqgGq9xMMHjUH/lep5/avtMUCtSNR07dgo4G4kFVJ1lcIv55fQXeSOqhleGvryKzeglOW/ECLiiZbcYwgYXZzZlwo7eRGgvDVqzB5TTOceF2V6S8zQq7lhkydF7/8lXGGlPnjvsG1Wjyr6BFM9AYa7WWQIDAQAB"
        // SHA-256 is tried first, and SHA-1 is accepted as a fallback.
        return verifyWithFallback(k, json, sig, listOf("SHA256withRSA", "SHA1withRSA"))
    }
}
