/*
 * Holds a 128-bit identifier as two longs, ordered by unsigned comparison of the high half and
 * then the low half, and printed as 36-character dashed hex. Java serialization never writes it
 * directly: writeReplace substitutes a UUIDSerialized proxy, and readObject rejects any stream
 * that holds this class itself.
 */
package app.util.uuid

import codec.HexCodec
import utils.ViewUtils
import java.io.InvalidObjectException
import java.io.ObjectInputStream
import java.io.Serializable

class UUID(
    private val mostSignificantBits: Long,
    private val leastSignificantBits: Long,
) : Comparable<UUID>, Serializable {
    companion object {
        /**
         * The all-zero value; UUIDSerialized returns this shared instance when both halves read
         * back as zero.
         */
        val NIL = UUID(0, 0)
    }

    @Throws(InvalidObjectException::class)
    private fun readObject(stream: ObjectInputStream) {
        throw InvalidObjectException("Deserialization is supported via proxy only")
    }

    private fun writeReplace(): Any {
        return UUIDSerialized(mostSignificantBits, leastSignificantBits)
    }

    /**
     * Unsigned comparison: a high half of 0x8000000000000000 sorts after 1, though as a signed
     * long it is negative. The low halves decide only when the high halves tie.
     */
    override fun compareTo(other: UUID): Int {
        val hi1: Long = this.mostSignificantBits
        val hi2: Long = other.mostSignificantBits
        if (hi1 != hi2) {
            return java.lang.Long.compareUnsigned(hi1, hi2)
        } else {
            val lo1: Long = this.leastSignificantBits
            val lo2: Long = other.leastSignificantBits
            return java.lang.Long.compareUnsigned(lo1, lo2)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UUID) return false
        return this.mostSignificantBits == other.mostSignificantBits
                && this.leastSignificantBits == other.leastSignificantBits
    }

    /**
     * Equal UUIDs have equal halves and therefore equal hashes, which keeps hashCode consistent
     * with equals.
     */
    override fun hashCode(): Int {
        return (mostSignificantBits xor leastSignificantBits).hashCode()
    }

    override fun toString(): String {
        // 8-4-4-4-12 hex layout with dashes at 8, 13, 18 and 23
        val data = ByteArray(36)
        ViewUtils.writeHexDigits(this.mostSignificantBits, data, 0, 0, 4)
        data[8] = '-'.code.toByte()
        ViewUtils.writeHexDigits(this.mostSignificantBits, data, 9, 4, 6)
        data[13] = '-'.code.toByte()
        ViewUtils.writeHexDigits(mostSignificantBits, data, 14, 6, 8)
        data[18] = '-'.code.toByte()
        ViewUtils.writeHexDigits(this.leastSignificantBits, data, 19, 0, 2)
        data[23] = '-'.code.toByte()
        ViewUtils.writeHexDigits(leastSignificantBits, data, 24, 2, 8)
        return HexCodec.bytesToString(data)
    }
}
