package androidx.room;

public final class r1_2 extends continuations.SuspendFrame {
    Object L$0;
    int label;
    Object result;
    final b2_2 this$0;

    public r1_2(b2_2 outer, continuations.SuspendFrame continuation) {
        super(continuation);
        this$0 = outer;
    }

    // Flags the frame as resumed and re-enters the suspending function.
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The middle argument is always null on re-entry; b2_2.a must take its state from this
        // frame.
        return b2_2.a(this$0, null, this);
    }
}
