/*
 * Extends b0_2 with b, which takes a transaction type and a block, and with c, which takes a
 * continuation and returns a Boolean.
 */
package androidx.room;

public interface p1_2 extends b0_2 {
    Object b(Transactor.SQLiteTransactionType db, functions.BooleanPairCallback block, kotlin.coroutines.Continuation continuation);

    Boolean c(kotlin.coroutines.Continuation continuation);
}
