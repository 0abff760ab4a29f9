/*
 * Name/value pair for PEM header lines with value equality; the hash is the value's hash times 31
 * plus the name's hash, and a null string counts as 1.
 */
package com.brilelin.ovpn.pem

class PemHeader(@JvmField val name: String, @JvmField val value: String) {

	private fun getHashCode(value: String?): Int = value?.hashCode() ?: 1

	private fun isEqual(s1: String?, s2: String?): Boolean = when {
		s1 === s2 -> true
		s1 != null && s2 != null -> s1 == s2
		else -> false
	}

	override fun equals(other: Any?): Boolean {
		if(other is PemHeader) {
			if(isEqual(name, other.name) && isEqual(value, other.value)) {
				return true
			}
		}
		return false
	}

	override fun hashCode(): Int = getHashCode(value) * 31 + getHashCode(name)
}
