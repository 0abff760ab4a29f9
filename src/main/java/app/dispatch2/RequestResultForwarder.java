/*
 * Connects a request's success and failure listeners to one RequestCallback, routing results to
 * deliverResponse and failures to deliverError.
 */
package app.dispatch2;

import yads.FailureListener;
import yads.RequestCallback;
import yads.RequestCallbacks;
import yads.RequestFailure;
import yads.SuccessListener;

public final class RequestResultForwarder implements SuccessListener, FailureListener {
   public final RequestCallback callback;

   public RequestResultForwarder(RequestCallback callback) {
      this.callback = callback;
   }

   /**
    * The response is cast to String, so a success result that is not a String throws
    * ClassCastException before the callback is reached.
    */
   @Override
   public final void onSuccess(Object response) {
      RequestCallbacks.deliverResponse(this.callback, (String)response);
   }

   @Override
   public final void onFailure(RequestFailure failure) {
      RequestCallbacks.deliverError(this.callback, failure);
   }
}
