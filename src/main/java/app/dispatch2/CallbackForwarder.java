/*
 * Adapts a SessionEventRouter to the SessionEventListener interface. Each session event goes to
 * the router's route method along with the token captured at construction, so the router gets the
 * same key with every event from this forwarder.
 */
package app.dispatch2;

import yads.Payload;
import yads.Session;
import yads.SessionEventListener;
import yads.SessionEventRouter;

public final class CallbackForwarder implements SessionEventListener {
   public final SessionEventRouter router;
   public final Object token;

   public CallbackForwarder(SessionEventRouter router, Object token) {
      this.router = router;
      this.token = token;
   }

   @Override
   public final void onSessionEvent(Session session, Payload payload) {
      SessionEventRouter target = this.router;
      Object key = this.token;
      target.route(key, session, payload);
   }
}
