/*
 * Suspension frame for SettingSyncRepository.fetchAndSaveSetting, whose int and reference fields
 * keep that method's locals across suspension points.
 */
package com.velmevan.proxypass.data.repos;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchAndSaveSettingContinuation extends ContinuationImpl {
   int stateLabel;
   Object result;
   int savedInt0;
   int savedInt1;
   Object savedRef0;
   Object savedRef1;
   Object savedRef2;
   final SettingSyncRepository repository;

   public FetchAndSaveSettingContinuation(SettingSyncRepository $receiver, ContinuationImpl continuation) {
      super(continuation);
      this.repository = $receiver;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // OR-ing Integer.MIN_VALUE sets only the sign bit, so a label of 2 becomes -2147483646 while
      // the lower bits still hold 2.
      this.stateLabel |= Integer.MIN_VALUE;
      return this.repository.fetchAndSaveSetting(this);
   }
}
