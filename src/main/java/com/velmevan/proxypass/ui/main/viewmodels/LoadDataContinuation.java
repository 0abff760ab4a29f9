/*
 * Holds the suspended state of MainViewModel.loadData. On resume it stores the result, sets the
 * top bit of label, and calls loadData again with itself as the continuation.
 */
package com.velmevan.proxypass.ui.main.viewmodels;

/** Continuation state for MainViewModel.loadData. */
public final class LoadDataContinuation extends xh.c_2 {
    Object L$0;
    int label;
    /* synthetic */ Object result;
    final MainViewModel this$0;

    public LoadDataContinuation(MainViewModel mainViewModel, xh.c_2 continuation) {
        super(continuation);
        this.this$0 = mainViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.this$0.loadData(this);
    }
}
