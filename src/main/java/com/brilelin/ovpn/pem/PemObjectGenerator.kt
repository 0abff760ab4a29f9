/*
 * Builds one PemObject; a failure surfaces as PemGenerationException.
 */
package com.brilelin.ovpn.pem

interface PemObjectGenerator {

	@Throws(PemGenerationException::class)
	fun generate(): PemObject
}
