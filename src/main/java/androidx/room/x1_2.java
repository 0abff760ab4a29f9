/*
 * Holds the suspended state of b2_2.d between resumes, keeping two ints and three objects plus the
 * label that records where to continue.
 */
package androidx.room;

public final class x1_2 extends xh.c_2 {
    int I$0;
    int I$1;
    Object L$0;
    Object L$1;
    Object L$2;
    int label;
    Object result;
    final b2_2 this$0;

    public x1_2(b2_2 outer, xh.c_2 completion) {
        super(completion);
        this.this$0 = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit of label marks a resume, so b2_2.d reads its saved fields rather than the
        // null and 0 arguments.
        this.label |= Integer.MIN_VALUE;
        return b2_2.d(this.this$0, null, 0, this);
    }
}
