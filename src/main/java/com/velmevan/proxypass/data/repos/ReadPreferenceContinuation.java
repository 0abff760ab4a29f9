/*
 * Resumption frame for PreferencesRepository.readPreference, keeping one saved reference and the
 * step label; on resume it stores the result, flags the sign bit and calls readPreference again
 * with this frame.
 */
package com.velmevan.proxypass.data.repos;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadPreferenceContinuation extends ContinuationImpl {
   int stateLabel;
   Object result;
   Object savedRef0;
   final PreferencesRepository repository;

   public ReadPreferenceContinuation(PreferencesRepository $receiver, ContinuationImpl continuation) {
      super(continuation);
      this.repository = $receiver;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.stateLabel |= Integer.MIN_VALUE;
      return this.repository.readPreference((app.prefs.PrefKey) null, this);
   }
}
