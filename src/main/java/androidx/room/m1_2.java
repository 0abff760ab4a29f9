/*
 * Coroutine context element that holds another CoroutineContext in b and is always keyed by the
 * shared l1_2 instance in c. Lookup, removal and combining are delegated to the standard Element
 * default implementations, which compare against that key. Because the key is static, a context
 * holds at most one m1_2, and adding a new one replaces the old.
 */
package androidx.room;

public final class m1_2 implements kotlin.coroutines.CoroutineContext.Element {
    /**
     * One key shared by every instance; getKey always returns it.
     */
    public static final l1_2 c = new l1_2();
    public final kotlin.coroutines.CoroutineContext b;

    public m1_2(kotlin.coroutines.CoroutineContext element) {
        this.b = element;
    }

    @Override
    public final Object fold(Object initial, kotlin.jvm.functions.Function2 operation) {
        // Applies the operation once with this element, since a single element folds as itself.
        return operation.invoke(initial, this);
    }

    @Override
    public final kotlin.coroutines.CoroutineContext.Element get(kotlin.coroutines.CoroutineContext.Key key) {
        // Returns this element when key is c and null otherwise, according to the standard default
        // behaviour.
        return kotlin.coroutines.CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public final kotlin.coroutines.CoroutineContext.Key getKey() {
        return c;
    }

    @Override
    public final kotlin.coroutines.CoroutineContext minusKey(kotlin.coroutines.CoroutineContext.Key key) {
        // Yields the empty context when key is c, and this element unchanged for any other key.
        return kotlin.coroutines.CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public final kotlin.coroutines.CoroutineContext plus(kotlin.coroutines.CoroutineContext context) {
        return kotlin.coroutines.CoroutineContext.Element.DefaultImpls.plus(this, context);
    }
}
