/*
 * A coroutine context element that acts as its own key: getKey returns the shared instance b, so
 * that instance alone can look the element up in a context or remove it. fold, get, minusKey and
 * plus use the standard single-element defaults.
 */
package androidx.room;

public final class w0_2 implements kotlin.coroutines.CoroutineContext.Element, kotlin.coroutines.CoroutineContext.Key {
    /**
     * The only instance, used both as the element and as its key.
     */
    public static final w0_2 b = new w0_2();

    @Override
    public final Object fold(Object initial, kotlin.jvm.functions.Function2 operation) {
        // Folding a single element calls operation exactly once, with initial and this.
        return operation.invoke(initial, this);
    }

    @Override
    public final kotlin.coroutines.CoroutineContext.Element get(kotlin.coroutines.CoroutineContext.Key key) {
        return kotlin.coroutines.CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public final kotlin.coroutines.CoroutineContext.Key getKey() {
        return b;
    }

    @Override
    public final kotlin.coroutines.CoroutineContext minusKey(kotlin.coroutines.CoroutineContext.Key key) {
        return kotlin.coroutines.CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public final kotlin.coroutines.CoroutineContext plus(kotlin.coroutines.CoroutineContext context) {
        return kotlin.coroutines.CoroutineContext.Element.DefaultImpls.plus(this, context);
    }
}
