/*
 * Resumption frame for ServerRepository.fetchServerList: stateLabel records where the method
 * suspended, and on resume the result is saved and the label's sign bit set before the method is
 * called again with this frame.
 */
package com.velmevan.proxypass.data.repos;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchServerListContinuation extends ContinuationImpl {
   int stateLabel;
   Object result;
   int savedInt0;
   int savedInt1;
   Object savedRef0;
   Object savedRef1;
   Object savedRef2;
   final ServerRepository repository;

   public FetchServerListContinuation(ServerRepository $receiver, ContinuationImpl continuation) {
      super(continuation);
      this.repository = $receiver;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.stateLabel |= Integer.MIN_VALUE;
      return this.repository.fetchServerList(this);
   }
}
