package androidx.room;

public final class i1_2 extends continuations.SuspendFrame {
    int I$0;
    int label;
    Object result;
    final j1_2 this$0;

    public i1_2(j1_2 outer, continuations.SuspendFrame continuation) {
        super(continuation);
        this$0 = outer;
    }

    // Flags the frame as resumed and re-enters the suspending function.
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Using the sign bit keeps the flag clear of the small state values held in label.
        this.label |= Integer.MIN_VALUE;
        return j1_2.i(this$0, this);
    }
}
