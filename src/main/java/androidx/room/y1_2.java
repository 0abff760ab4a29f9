/*
 * Holds the suspended state of b2_2.f, keeping one saved object and the label. invokeSuspend sets
 * the top bit of label to mark a resume and then calls f on the outer instance again.
 */
package androidx.room;

public final class y1_2 extends xh.c_2 {
    Object L$0;
    int label;
    Object result;
    final b2_2 this$0;

    public y1_2(b2_2 outer, xh.c_2 completion) {
        super(completion);
        this.this$0 = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.f(this);
    }
}
