package androidx.room;

public final class m1_2 implements androidx.room.ContextElement {
    /**
     * One static key for all instances, so a lookup by c matches any m1_2.
     */
    public static final l1_2 c = new l1_2();
    public final coroutines.ElementValue b;

    public m1_2(coroutines.ElementValue element) {
        this.b = element;
    }

    @Override
    public final Object fold(Object initial, functions.BooleanPairCallback operation) {
        // operation runs exactly once, because this context holds a single element.
        return operation.invoke(initial, this);
    }

    @Override
    public final androidx.room.ContextElement get(androidx.room.ContextKey key) {
        return v0_2.Z(this, key);
    }

    @Override
    public final androidx.room.ContextKey getKey() {
        return c;
    }

    @Override
    public final coroutines.ExecutionContext minusKey(androidx.room.ContextKey key) {
        return v0_2.h0(this, key);
    }

    @Override
    public final coroutines.ExecutionContext plus(coroutines.ExecutionContext context) {
        return v0_2.m0(this, context);
    }
}
