/*
 * Empty key type; the one shared instance in m1_2.c identifies m1_2 elements in a coroutine
 * context.
 */
package androidx.room;

public final class l1_2 implements kotlin.coroutines.CoroutineContext.Key {
}
