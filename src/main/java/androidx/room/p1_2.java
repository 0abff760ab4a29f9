package androidx.room;

public interface p1_2 extends b0_2 {
    Object b(o1_2 db, functions.BooleanPairCallback block, continuations.LambdaFrame continuation);

    /**
     * Takes a continuation but returns a Boolean directly rather than suspending.
     */
    Boolean c(coroutines.Continuation continuation);
}
