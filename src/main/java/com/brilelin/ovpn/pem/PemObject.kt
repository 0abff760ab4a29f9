/*
 * PEM block holding a type label, decoded bytes and headers; as its own generator, generate
 * returns this same instance.
 */
package com.brilelin.ovpn.pem

class PemObject(@JvmField val type: String, @JvmField val content: ByteArray, @JvmField val headers: List<PemHeader>): PemObjectGenerator {

	constructor(type: String, content: ByteArray) : this(type, content, emptyList())

	@Throws(PemGenerationException::class)
	override fun generate(): PemObject = this
}
