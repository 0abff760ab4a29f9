/*
 * Stands in for UUID in serialized streams. writeExternal stores the high half and then the low
 * half as two longs, and readExternal reads them in the same order into a fresh instance.
 * readResolve then replaces the proxy with a UUID.
 */
package app.util.uuid

import java.io.Externalizable
import java.io.ObjectInput
import java.io.ObjectOutput

class UUIDSerialized(
    private var mostSignificantBits: Long,
    private var leastSignificantBits: Long,
) : Externalizable {
    companion object {
        /**
         * Fixed at zero so the stream's class version check matches.
         */
        private const val serialVersionUID = 0L
    }

    // Externalizable deserialization needs a public no-argument constructor.
    constructor() : this(0L, 0L)

    /**
     * Called by ObjectInputStream after readExternal; the reader receives its result in place of
     * the proxy.
     */
    private fun readResolve(): Any {
        // Avoid creating an object with all-zero content.
        return if ((mostSignificantBits == 0L) && (leastSignificantBits == 0L)) {
            UUID.NIL
        } else {
            UUID(mostSignificantBits, leastSignificantBits)
        }
    }

    /**
     * The read order must mirror writeExternal, or the two halves would come back swapped.
     */
    override fun readExternal(input: ObjectInput) {
        mostSignificantBits = input.readLong()
        leastSignificantBits = input.readLong()
    }

    override fun writeExternal(output: ObjectOutput) {
        output.writeLong(mostSignificantBits)
        output.writeLong(leastSignificantBits)
    }
}
