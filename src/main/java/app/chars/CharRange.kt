/*
 * A char range whose equality and hash treat every empty range (first after last) as the same
 * value; toString prints first..last.
 */
package app.chars

class CharRange(start: Char, endInclusive: Char) : CharProgression(
    start = start,
    endInclusive = endInclusive
) {
    override fun equals(other: Any?): Boolean {
        if (other is CharRange) {
            if (first > last && other.first > other.last) return true
            return first == other.first && last == other.last
        }
        return false
    }

    override fun hashCode(): Int {
        if (first > last) return -1
        // Empty ranges all hash to -1, which matches equals; 'a'..'c' gives 97*31+99 = 3106.
        return first.code * 31 + last.code
    }

    override fun toString(): String {
        return "$first..$last"
    }

    companion object {
        @JvmField
        val zero: Int = 0

        init {
            // An empty range: its start lies after its end
            CharRange('\u0001', '\u0000')
        }
    }

}
