/*
 * Resumption frame for ServerRepository.getServerByStrategy: two ints, a reference and a boolean
 * hold that method's locals between suspensions, and invokeSuspend records the result, flags the
 * label's sign bit and calls the method back with this frame.
 */
package com.velmevan.proxypass.data.repos;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetServerByStrategyContinuation extends ContinuationImpl {
   int stateLabel;
   Object result;
   int savedInt0;
   int savedInt1;
   Object savedRef0;
   boolean savedBool0;
   final ServerRepository repository;

   public GetServerByStrategyContinuation(ServerRepository $receiver, ContinuationImpl continuation) {
      super(continuation);
      this.repository = $receiver;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.stateLabel |= Integer.MIN_VALUE;
      return this.repository.getServerByStrategy(null, false, this);
   }
}
