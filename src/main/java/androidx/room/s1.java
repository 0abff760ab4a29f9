package androidx.room;

public final class s1 extends continuations.SuspendFrame {
    Object L$0;
    int label;
    Object result;
    final b2_2 this$0;

    public s1(b2_2 outer, continuations.SuspendFrame continuation) {
        super(continuation);
        this$0 = outer;
    }

    // Flags the frame as resumed and re-enters the suspending function.
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters b2_2.b, not b2_2.a as r1_2 does, so the two frame classes are not
        // interchangeable.
        return b2_2.b(this$0, this);
    }
}
