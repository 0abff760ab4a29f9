/*
 * Reports to an analytics listener that a named decoder was released.
 */
package app.dispatch2;

import yads.AnalyticsEventCollector;
import yads.AnalyticsEventListener;
import yads.AnalyticsEventTime;
import yads.ListenerEvent;

public final class StringResultCallback implements ListenerEvent {
   public final AnalyticsEventTime eventTime;
   public final String decoderName;
   public final int kind;

   public StringResultCallback(AnalyticsEventTime eventTime, String decoderName, int kind) {
      this.kind = kind;
      this.eventTime = eventTime;
      this.decoderName = decoderName;
   }

   @Override
   public final void invoke(Object listener) {
      // Kind 0 reports the audio decoder release and any other kind the video one. The stored
      // decoder name is passed unchanged.
      switch(this.kind) {
      case 0:
         AnalyticsEventCollector.reportAudioDecoderReleased(this.eventTime, this.decoderName, (AnalyticsEventListener)listener);
         break;
      default:
         AnalyticsEventCollector.reportVideoDecoderReleased(this.eventTime, this.decoderName, (AnalyticsEventListener)listener);
      }

   }
}
