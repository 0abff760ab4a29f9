/*
 * Carries an event time and an exception to a listener. When invoked, it reports one of four error
 * kinds through AnalyticsEventCollector, passing the exception by reference and unchanged.
 */
package app.dispatch2;

import yads.AnalyticsEventCollector;
import yads.AnalyticsEventListener;
import yads.AnalyticsEventTime;
import yads.ListenerEvent;

public final class ErrorResultCallback implements ListenerEvent {
   public final AnalyticsEventTime eventTime;
   public final Exception error;
   public final int kind;

   public ErrorResultCallback(AnalyticsEventTime eventTime, Exception error, int kind) {
      this.kind = kind;
      this.eventTime = eventTime;
      this.error = error;
   }

   @Override
   public final void invoke(Object listener) {
      // Kind 0 reports an audio sink error, 1 an audio codec error and 2 a video codec error. Any
      // other kind reports a DRM session error. A listener that is not an AnalyticsEventListener
      // fails the cast.
      switch(this.kind) {
      case 0:
         AnalyticsEventCollector.reportAudioSinkError(this.eventTime, this.error, (AnalyticsEventListener)listener);
         break;
      case 1:
         AnalyticsEventCollector.reportAudioCodecError(this.eventTime, this.error, (AnalyticsEventListener)listener);
         break;
      case 2:
         AnalyticsEventCollector.reportVideoCodecError(this.eventTime, this.error, (AnalyticsEventListener)listener);
         break;
      default:
         AnalyticsEventCollector.reportDrmSessionError(this.eventTime, this.error, (AnalyticsEventListener)listener);
      }

   }
}
