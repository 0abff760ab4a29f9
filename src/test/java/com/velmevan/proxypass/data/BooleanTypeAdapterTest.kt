/*
 * Registers BooleanTypeAdapter in Gson for the primitive boolean type, then reads a class with
 * four flags to pin down which JSON values become true and which become false.
 */
package com.velmevan.proxypass.data

import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.velmevan.proxypass.data.remote.adapters.BooleanTypeAdapter
import org.junit.Assert.assertEquals
import org.junit.Test

class BooleanTypeAdapterTest {
    private class Flags(val a: Boolean, val b: Boolean, val c: Boolean, val d: Boolean)

    /**
     * Boolean.TYPE is the primitive boolean class, which matches the non-null Boolean fields of
     * Flags.
     */
    private val gson = GsonBuilder().registerTypeAdapter(java.lang.Boolean.TYPE, BooleanTypeAdapter()).create()

    private fun read(json: String) = gson.fromJson(json, Flags::class.java).let { listOf(it.a, it.b, it.c, it.d) }

    @Test
    fun readsTrueFalseAndNumbers() {
        assertEquals(listOf(true, false, true, false), read("""{"a":true,"b":false,"c":1,"d":0}"""))
        // Quoted values are accepted as well, and the words are matched without regard to case, so
        // "FALSE" reads as false.
        assertEquals(listOf(true, false, true, false), read("""{"a":"true","b":"FALSE","c":"1","d":"0"}"""))
    }

    @Test(expected = JsonParseException::class)
    fun rejectsOtherText() {
        // "yes" is neither a boolean word nor 1 or 0, so the read throws JsonParseException.
        read("""{"a":"yes","b":false,"c":1,"d":0}""")
    }
}
