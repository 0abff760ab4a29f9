package com.brilelin.ovpn.utils

import android.app.Application
import android.util.Base64
import com.brilelin.ovpn.utils.ProfileSigner.SignaturePadding
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.Signature
import java.security.spec.MGF1ParameterSpec
import java.security.spec.PSSParameterSpec

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileSignerTest {
    private val data = "engine sign request".toByteArray()
    private val b64data = Base64.encodeToString(data, Base64.NO_WRAP)

    private fun keys(algorithm: String, size: Int) =
        KeyPairGenerator.getInstance(algorithm).apply { initialize(size) }.genKeyPair()

    private fun verifies(algorithm: String, pair: KeyPair, signed: String?, spec: PSSParameterSpec? = null) =
        Signature.getInstance(algorithm).run {
            if (spec != null) setParameter(spec)
            initVerify(pair.public)
            update(data)
            verify(Base64.decode(signed!!, Base64.DEFAULT))
        }

    @Test
    fun signsWithRsaPkcs1() {
        val pair = keys("RSA", 2048)
        val signed = ProfileSigner.getSignedData(b64data, SignaturePadding.RSA_PKCS1_PADDING, "", "SHA256", true, pair.private)
        assertTrue(verifies("SHA256withRSA", pair, signed))
    }

    @Test
    fun signsWithRsaPss() {
        val pair = keys("RSA", 2048)
        val signed = ProfileSigner.getSignedData(b64data, SignaturePadding.RSA_PKCS1_PSS_PADDING, "digest", "SHA256", true, pair.private)
        val spec = PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1)
        assertTrue(verifies("RSASSA-PSS", pair, signed, spec))
    }

    @Test
    fun signsWithEc() {
        val pair = keys("EC", 256)
        val signed = ProfileSigner.getSignedData(b64data, SignaturePadding.RSA_PKCS1_PADDING, "", "SHA256", true, pair.private)
        assertTrue(verifies("SHA256withECDSA", pair, signed))
    }
}
