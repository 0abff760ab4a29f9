/*
 * Suspending entry point that takes a string name and a one-argument block; the continuation
 * carries the result back.
 */
package androidx.room;

public interface b0_2 {
    Object a(String name, functions.OneArgFunction block, kotlin.coroutines.Continuation continuation);
}
