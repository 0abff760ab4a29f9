package androidx.room;

/**
 * A singleton context element that acts as its own key. get, minusKey and plus delegate to the
 * v0_2 helpers.
 */
public final class w0_2 implements wh.g_2, wh.h_2 {
    public static final w0_2 b = new w0_2();

    @Override
    public final Object fold(Object initial, fi.p_2 operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public final wh.g_2 get(wh.h_2 key) {
        return v0_2.Z(this, key);
    }

    @Override
    public final wh.h_2 getKey() {
        return b;
    }

    @Override
    public final wh.i_2 minusKey(wh.h_2 key) {
        return v0_2.h0(this, key);
    }

    @Override
    public final wh.i_2 plus(wh.i_2 context) {
        return v0_2.m0(this, context);
    }
}
