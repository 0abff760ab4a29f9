/*
 * Builds one of two objects on each get(), picked by which constructor set the mode field a. Mode
 * 0 reads a Context from d's field b and combines it with the dispatcher from b and the serializer
 * from c to call r_2.a. Mode 1 passes the dispatcher from b, the source from d and the data store
 * from c to the settings s_2 constructor.
 */
package com.google.firebase.sessions

import android.content.Context

class u_2 : qd.b_2 {
    // Selects which object get() creates: 0 or 1, fixed by the constructor used
    @JvmField
    val a: Int
    @JvmField
    val d: rh.a_2
    @JvmField
    val b: rh.a_2
    @JvmField
    val c: qd.c_2

    /**
     * Mode 1: unlike mode 0, d here is a qd.c_2 and is called through get().
     */
    constructor(b: n0, d: qd.c_2, c: qd.c_2) {
        this.a = 1
        this.b = b
        this.d = d
        this.c = c
    }

    constructor(d: n0, b: n0, c: qd.c_2) {
        this.a = 0
        this.d = d
        this.b = b
        this.c = c
    }

    override fun get(): Any {
        return when (a) {
            0 -> {
                // Only valid in mode 0, where the constructor stored an n0 in d.
                val appContext: Context = (this.d as n0).b as Context
                val blockingDispatcher: wh.i_2 = this.b.get() as wh.i_2
                val sessionDataSerializer: m0_2 = this.c.get() as m0_2
                r_2.a(
                    sessionDataSerializer,
                    f5.p_2(aj.z0_2(sessionDataSerializer, 12)),
                    kotlinx.coroutines.b0_2.a(blockingDispatcher),
                    q_2(appContext, 1)
                )
            }
            else -> {
                val blockingDispatcher: wh.i_2 = this.b.get() as wh.i_2
                val settingsSource: p1_2 = this.d.get() as p1_2
                val dataStore: androidx.datastore.core.k_2 = this.c.get() as androidx.datastore.core.k_2
                com.google.firebase.sessions.settings.s_2(blockingDispatcher, settingsSource, dataStore)
            }
        }
    }
}
