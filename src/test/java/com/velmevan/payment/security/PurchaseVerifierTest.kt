/*
 * Checks that each store's verify method in PurchaseVerifier gives false for a signature made with
 * a freshly generated RSA key, and for signature text that is not a usable signature.
 */
package com.velmevan.payment.security

import android.app.Application
import android.util.Base64
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.security.KeyPairGenerator
import java.security.Signature

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PurchaseVerifierTest {
    private val json = """{"orderId":"GPA.1","productId":"premium_month","purchaseState":0}"""

    private fun signWithForeignKey(algorithm: String): String {
        // A new 2048-bit pair on every call, so the result is a valid RSA signature over the same
        // JSON bytes but was made by none of the store keys.
        val pair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair()
        val signature = Signature.getInstance(algorithm).apply {
            initSign(pair.private)
            update(json.toByteArray())
        }
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP)
    }

    @Test
    fun rejectsSignaturesThatTheStoreKeysDidNotMake() {
        val sig = signWithForeignKey("SHA256withRSA")
        assertFalse(PurchaseVerifier.verifyGooglePurchase(json, sig))
        assertFalse(PurchaseVerifier.verifySamsungPurchase(json, sig))
        assertFalse(PurchaseVerifier.verifyOneStorePurchase(json, sig))
    }

    @Test
    fun malformedSignatureIsReportedAsFalse() {
        // The Huawei input contains spaces and '!', which Base64 does not allow; both checks must
        // come back false.
        assertFalse(PurchaseVerifier.verifyHuaweiPurchase(json, "not base64 !!"))
        assertFalse(PurchaseVerifier.verifyHonorPurchase(json, ""))
    }
}
