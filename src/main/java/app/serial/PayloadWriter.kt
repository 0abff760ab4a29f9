/*
 * Serves several unrelated roles chosen by type at construction, all sharing two fields: input
 * holds the role's buffer or owner, and pos a cursor, count, limit or index. As a JSON text sink
 * it appends to a growing CharArray, with pos as the next free slot and toString returning the
 * written prefix. It also reads variable-length integers into an 8-byte scratch buffer, keeps a
 * capped list under the object lock, fills a fixed table, and streams one track of an
 * RtspMediaPeriod. A method called in the wrong role fails casting input.
 */
package app.serial

import android.util.Log
import android.view.View
import app.support.ViewHolder
import bytes.ScratchBuffer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import decoder.InputBuffer
import extractor.InputReader
import java.util.ArrayList
import java.util.Collections
import kotlinx.serialization.json.internal.i0_2
import kotlinx.serialization.json.internal.p_2
import media.PeekableInput
import rtsp.RtspLoaderWrapper
import rtsp.RtspMediaPeriod
import source.SampleStream
import ui.ViewAction
import util.ScratchArray

@Suppress(
    "UNCHECKED_CAST",
    "ArrayInDataClass",
    "EnumEntryName",
    "REDUNDANT_MODALITY_MODIFIER",
    "RedundantVisibilityModifier",
    "RemoveEmptyClassBody",
    "SpellCheckingInspection",
    "USELESS_CAST",
)
public class PayloadWriter : p_2, SampleStream, ViewAction {

    /**
     * Role selector fixed at construction; after that only toString reads it.
     */
    @JvmField
    val type: Int

    @JvmField
    var input: Any? = null

    /**
     * Meaning depends on the role: next write slot, bytes consumed, entry cap, table fill count or
     * track index.
     */
    @JvmField
    var pos: Int = 0

    constructor(pos: Int, type: Int, input: Any?) {
        this.type = type
        this.input = input
        this.pos = pos
    }

    constructor(pos: Int, value: String) {
        // A string input always gets type 2.
        this.type = 2
        this.pos = pos
        input = value
    }

    constructor(kind: Int) {
        type = kind
        // Type 9 makes a list whose cap of 128 lives in pos; 1 and 5 get 8-byte scratch buffers,
        // enough for a marker byte plus seven more; 3 starts an empty CharArray that grows on
        // first write; any other type gets a 256-slot table.
        if (kind != 9) {
            when (kind) {
                1 -> input = ScratchBuffer(8)
                3 -> input = CharArray(0)
                5 -> input = ScratchArray(8)
                else -> input = arrayOfNulls<Any>(256)
            }
        } else {
            input = ArrayList<Any>()
            pos = 128 // maximum number of entries
        }
    }

    override fun a(c: Char) {
        val text: Int = pos
        // Reserves one slot first, then the post-increment leaves pos just past the new character.
        this.ensureCapacity(text, 1)

        val writer = input as CharArray
        val pos = pos++
        writer[pos] = c
    }

    override fun b(value: String) {
        // Reserves room for the unescaped text plus both quotes; escapes found later reserve more
        // as they go.
        val len = value.length + 2 // quotation
        // minimum escaped string would have same length + quotes around
        ensureCapacity(pos, len)
        val buffer = input as CharArray // better JVM bounds elimination

        val start = pos
        val curPos = start + 1
        buffer[start] = '"'
        val length = value.length
        value.toCharArray(buffer, curPos, 0, length) // Note: this does NOT advance curPos!

        var i: Int = curPos
        // Fast path: "ab" written at pos 0 puts a quote at 0, a and b at 1..2, end is 3, and the
        // closing quote there leaves pos at 4.
        val end = length + curPos

        while (i < end) {
            val ch: Char = buffer[i]
            val escapes = i0_2.b
            // Character codes beyond the escape table, or with a zero entry, need no escaping and
            // stay where the bulk copy put them.
            if (ch.code >= escapes.size || escapes[ch.code].toInt() == 0) {
                i++
                continue
            }

            // No, need to escape: rewrite from this character on
            var cursor = i
            val valueLength = value.length
            // The copied tail is overwritten from the first escaped character onward, with cursor
            // starting at that character's slot; input is re-read each step because ensureCapacity
            // may swap in a bigger array.
            for (charIndex in i - curPos until valueLength) {
                // Two slots cover the backslash form; replacement strings reserve their own length
                // below.
                ensureCapacity(cursor, 2)
                val charAt = value[charIndex]
                val markers = i0_2.b
                if (charAt.code < markers.size) {
                    val marker = markers[charAt.code]
                    if (marker.toInt() != 0) {
                        // Table value 1 means the text comes from i0_2.a; any other nonzero value
                        // is itself the character written after a backslash.
                        if (marker.toInt() == 1) {
                            // escaped through a replacement string
                            val escaped = i0_2.a[charAt.code]!!
                            ensureCapacity(cursor, escaped.length)
                            escaped.toCharArray(input as CharArray, cursor, 0, escaped.length)
                            cursor += escaped.length
                            pos = cursor
                            continue
                        }
                        // escaped as a backslash and the marker character
                        val array = input as CharArray
                        array[cursor] = '\\'
                        array[cursor + 1] = marker.toInt().toChar()
                        cursor += 2
                        pos = cursor
                        continue
                    }
                }
                (input as CharArray)[cursor++] = charAt
            }
            // Room for the closing quote is checked again because escapes may have filled the
            // buffer exactly.
            ensureCapacity(cursor, 1)
            (input as CharArray)[cursor] = '"'
            pos = cursor + 1
            return
        }
        buffer[end] = '"' // closing quote
        pos = end + 1
    }

    override fun d(text: String) {
        val size = text.length
        // Empty text returns before any capacity check, so an empty buffer is not grown.
        if (size == 0) {
            return
        }
        val offset = this.pos
        ensureCapacity(offset, size)
        val writer = input as CharArray
        (text as String).toCharArray(writer, this.pos, 0, text.length)
        this.pos += size
    }

    fun ensureCapacity(start: Int, requiredSpace: Int) {
        // Grows whenever the array is not strictly longer than end, to the larger of end and twice
        // start: size 16, start 10, space 8 gives end 18 and a new size of 20; start 0 on an empty
        // array grows to exactly the space asked for.
        val end = start + requiredSpace
        val array = this.input as CharArray
        val minSize = array.size
        if (minSize <= end) {
            val doubled = 2 * start
            val growTo = if (end < doubled) doubled else end
            // copyOf keeps the written characters and pads the rest with zero characters; input is
            // replaced, so callers holding the old array must re-read it.
            val output = array.copyOf(growTo)
            input = output
        }
    }

    @Synchronized
    fun getEntries(): List<*> {
        // Returns a snapshot copy, so later replaceEntries calls do not change a list already
        // handed out; both methods lock this object.
        return Collections.unmodifiableList(ArrayList(input as ArrayList<Any?>))
    }

    public fun readVarintFromInput(inputExt: InputReader): Long {
        val y = input as ScratchBuffer
        val dataToWrite = y.bytes as ByteArray
        // Only the first byte is peeked at first; its leading zero bits tell how many more bytes
        // follow.
        inputExt.peekFully(dataToWrite, 0, 1, false)
        val L = (y.bytes as ByteArray)[0].toInt() and 0xFF // avoid sign extend

        // A zero first byte has no set bit to mark a length and is reported as Long.MIN_VALUE
        // without moving pos.
        if (L == 0) {
            return Long.MIN_VALUE
        }
        // the position of the first set bit gives the number of following bytes
        var mask = 0x80
        var length = 0
        while ((L and mask) == 0) {
            mask = mask shr 1
            length++
        }
        // Example: first byte 0x41 stops at mask 0x40 with length 1, leaving 0x01; a next byte
        // 0x23 gives (0x01 shl 8) + 0x23 = 291, and pos grows by 2.
        var prefix = L and mask.inv()
        val byteData = y.bytes as ByteArray
        inputExt.peekFully(byteData, 1, length, false)
        var i = 0
        while (i < length) {
            val bytes = y.bytes as ByteArray
            // i is raised before indexing, so bytes 1..length are folded in and the marker byte at
            // 0 is skipped.
            i++
            prefix = (bytes[i].toInt() and 0xFF) + (prefix shl 8)
        }
        // pos counts every byte taken, the marker byte included.
        pos += length + 1
        return prefix.toLong()
    }

    /**
     * Same decoding as readVarintFromInput, over a ScratchArray and a PeekableInput, with the same
     * Long.MIN_VALUE result for a zero first byte.
     */
    fun readVarintFromStream(input: PeekableInput): Long {
        val y = this.input as ScratchArray
        val byteData = y.data
        input.peekFully(byteData, 0, 1, false)
        val L = y.data[0].toInt() and 0xFF // avoid sign extend

        if (L == 0) {
            return Long.MIN_VALUE
        }
        // the position of the first set bit gives the number of following bytes
        var mask = 0x80
        var length = 0
        while ((L and mask) == 0) {
            mask = mask shr 1
            length++
        }
        var prefix = L and mask.inv()
        input.peekFully(y.data, 1, length, false)
        var i = 0
        while (i < length) {
            val byteData3 = y.data
            i++
            prefix = (byteData3[i].toInt() and 0xFF) + (prefix shl 8)
        }
        pos += length + 1
        return prefix.toLong()
    }

    fun addEntry(entry: Entry) {
        val i = pos
        val array = input as Array<Any>
        // Once pos reaches the table length, further entries are dropped without notice.
        if (i < array.size) {
            val pos = pos++
            array[pos] = entry
        }
    }

    override fun isReady(): Boolean {
        val obj = input as RtspMediaPeriod
        val i = pos
        // While reads are suppressed the track never reports ready, whatever its queue holds.
        if (obj.readSuppressed) {
            return false
        }
        // pos is the track index into loaderWrappers; readiness comes from that track's sample
        // queue and its loading-finished flag.
        val wrapper = obj.loaderWrappers[i] as RtspLoaderWrapper
        return wrapper.sampleQueue.isReady(wrapper.loadingFinished)
    }

    @Synchronized
    fun replaceEntries(newEntries: List<*>): Boolean {
        val list = input as ArrayList<Any?>
        list.clear()
        // A list longer than the cap keeps only its first pos entries; either way the result is
        // what addAll returns.
        return if (newEntries.size > pos) {
            val sb = "Ignored 0 entries when adding rollout assignments. Maximum allowable: "
            val i = pos
            Log.w("FirebaseCrashlytics", sb + i, null)
            val adjustedList = newEntries.subList(0, i)
            list.addAll(adjustedList)
        } else {
            list.addAll(newEntries)
        }
    }

    override fun perform(view: View): Boolean {
        (input as BottomSheetBehavior<*>).I(pos)
        return true
    }

    override fun maybeThrowError() {
        val exception = (input as RtspMediaPeriod).playbackException
        // Rethrows the period's stored playback exception to the caller; nothing happens when
        // there is none.
        if (exception != null) {
            throw exception
        }
    }

    override fun writeLong(value: Long) {
        // Writes the decimal text, so -15 appends three characters.
        this.d(value.toString())
    }

    override fun toString(): String {
        val returnValue = this.type
        return when (returnValue) {
            3 -> {
                // Type 3 yields only the written prefix, leaving out spare capacity past pos.
                String(this.input as CharArray, 0, this.pos)
            }
            else -> super.toString()
        } as String
    }

    override fun readData(
        formats: ViewHolder,
        buffer: InputBuffer,
        flags: Int,
    ): Int {
        val input = input as RtspMediaPeriod
        val holder = formats

        val index = pos
        // Suppressed reads return -3 without touching the buffer or the format holder.
        if (input.readSuppressed) {
            return -3
        }
        val wrapper = input.loaderWrappers[index] as RtspLoaderWrapper
        val reader = wrapper.sampleQueue
        val finished = wrapper.loadingFinished

        // Delegates to the selected track's sample queue, passing its loading-finished flag along
        // with the caller's flags.
        return reader.read(
            holder,
            buffer,
            flags,
            finished,
        )
    }

    override fun skipData(timeUs: Long): Int {
        val s = this.input as RtspMediaPeriod
        val i = this.pos
        if (s.readSuppressed) {
            return -3
        }
        val rawStream = s.loaderWrappers[i] as RtspLoaderWrapper
        val positionHandle = rawStream.sampleQueue
        // The queue reports how many samples can be skipped for timeUs; exactly that count is
        // skipped and returned.
        val skippedData = positionHandle.getSkipCount(timeUs, rawStream.loadingFinished)
        positionHandle.skip(skippedData)
        return skippedData
    }
}
