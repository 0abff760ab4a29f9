/*
 * Reads PEM blocks from a character stream. readPemObject skips ahead to the next BEGIN line and
 * takes the type up to the first dash. loadObject then gathers lines until the matching END line,
 * storing colon lines as headers and joining the rest into the Base64 body.
 */
package com.brilelin.ovpn.pem

import com.brilelin.ovpn.utils.encoders.Base64
import java.io.BufferedReader
import java.io.IOException
import java.io.Reader

class PemReader(reader: Reader): BufferedReader(reader) {

	companion object {
		private const val BEGIN = "-----BEGIN "
		private const val END = "-----END "
	}

	@Throws(IOException::class)
	private fun loadObject(type: String): PemObject {
		val endMarker = END + type
		val pemBuffer = StringBuilder()
		val headers = ArrayList<PemHeader>()
		var line: String?
		while (true) {
			line = readLine()
			if(line == null) break
			// The colon test comes first, so any line with a colon is stored as a header, split at
			// its first colon.
			if(line.contains(":")) {
				val index = line.indexOf(':')
				val hdr = line.substring(0, index)
				val value = line.substring(index + 1)
				headers.add(PemHeader(hdr, value.trim { it <= ' ' }))
			} else if(line.contains(endMarker)) {
				break
			} else {
				pemBuffer.append(line.trim { it <= ' ' })
			}
		}
		// Null means the stream ended before the END line, so the partial block is rejected.
		if(line == null) {
			throw IOException("$endMarker not found")
		}
		val der = Base64.decode(pemBuffer.toString())
		return PemObject(type, der, headers)
	}

	@Throws(IOException::class)
	fun readPemObject(): PemObject? {
		// Read in the header
		var line = readLine()
		while(line != null && !line.startsWith(BEGIN)) {
			line = readLine()
		}

		// If we found a header
		if(line != null) {
			// Extract the type
			line = line.substring(BEGIN.length)
			// For "-----BEGIN CERTIFICATE-----" the rest is "CERTIFICATE-----", so the index is 11
			// and the type is CERTIFICATE; an index of 0 or -1 returns null.
			val index = line.indexOf('-')

			// Skip malformed header. Not perfect, but better than nothing...
			if(index > 0) {
				val type = line.substring(0, index)
				return loadObject(type)
			}
		}
		return null
	}
}
