package com.brilelin.ovpn.pem

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.io.IOException
import java.io.StringReader

class PemReaderTest {

    private fun read(text: String) = PemReader(StringReader(text)).readPemObject()

    @Test
    fun readsTheFirstBlockWithItsHeaders() {
        val pem = read(
            """
            comment before the block
            -----BEGIN RSA PRIVATE KEY-----
            Proc-Type: 4,ENCRYPTED
            DEK-Info: AES-128-CBC,0011
            AQID
              BAUG
            -----END RSA PRIVATE KEY-----
            -----BEGIN CERTIFICATE-----
            """.trimIndent()
        )!!
        assertEquals("RSA PRIVATE KEY", pem.type)
        assertEquals(listOf(PemHeader("Proc-Type", "4,ENCRYPTED"), PemHeader("DEK-Info", "AES-128-CBC,0011")), pem.headers)
        assertArrayEquals(byteArrayOf(1, 2, 3, 4, 5, 6), pem.content)
    }

    @Test
    fun textWithoutBeginGivesNull() {
        assertNull(read("no pem here\n-----END CERTIFICATE-----\n"))
    }

    @Test(expected = IOException::class)
    fun missingEndIsAnError() {
        read("-----BEGIN CERTIFICATE-----\nAQID\n")
    }
}
