/*
 * Steps a char code from start by step until it equals endInclusive, which is returned last; if
 * step points away from the end, hasMore starts false.
 */
package app.chars

import java.util.NoSuchElementException

class CharProgressionIterator(
    start: Char,
    endInclusive: Char,
    val step: Int
) : Iterator<Char> {

    var hasMore = if (step > 0) start.code <= endInclusive.code
    else start.code >= endInclusive.code

    val end = endInclusive
    var nextValue = if (hasMore) start.code else endInclusive.code

    override fun hasNext(): Boolean {
        return hasMore
    }

    override fun next(): Char {
        val value = nextValue
        // On 'a'..'c' with step 1 this yields a, b, c, and a fourth next() throws.
        if (value == end.code) {
            if (!hasMore) throw NoSuchElementException()
            hasMore = false
        } else {
            nextValue += step
        }
        return value.toChar()
    }
}
