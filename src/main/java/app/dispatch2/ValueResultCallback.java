/*
 * Sends a PlaybackFailure to an analytics listener, either as an error event or as an
 * error-changed event.
 */
package app.dispatch2;

import yads.AnalyticsEventCollector;
import yads.AnalyticsEventListener;
import yads.AnalyticsEventTime;
import yads.ListenerEvent;
import yads.PlaybackFailure;

public final class ValueResultCallback implements ListenerEvent {
   public final AnalyticsEventTime eventTime;
   public final PlaybackFailure failure;
   public final int kind;

   public ValueResultCallback(AnalyticsEventTime eventTime, PlaybackFailure failure, int kind) {
      this.kind = kind;
      this.eventTime = eventTime;
      this.failure = failure;
   }

   @Override
   public final void invoke(Object listener) {
      // Kind 0 reports the player error; every other kind reports the error change. Both get the
      // same failure object without a null check.
      switch(this.kind) {
      case 0:
         AnalyticsEventCollector.reportPlayerError(this.eventTime, this.failure, (AnalyticsEventListener)listener);
         break;
      default:
         AnalyticsEventCollector.reportPlayerErrorChanged(this.eventTime, this.failure, (AnalyticsEventListener)listener);
      }

   }
}
