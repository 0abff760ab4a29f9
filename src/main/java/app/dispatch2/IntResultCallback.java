/*
 * Sends an int-valued state change to an analytics listener through a static report method of
 * AnalyticsEventCollector.
 */
package app.dispatch2;

import yads.AnalyticsEventCollector;
import yads.AnalyticsEventListener;
import yads.AnalyticsEventTime;
import yads.ListenerEvent;

public final class IntResultCallback implements ListenerEvent {
   public final AnalyticsEventTime eventTime;
   public final int value;
   public final int kind;

   public IntResultCallback(AnalyticsEventTime eventTime, int value, int kind) {
      this.kind = kind;
      this.eventTime = eventTime;
      this.value = value;
   }

   @Override
   public final void invoke(Object listener) {
      // Kind 0 reports repeat mode, 1 playback state and 2 suppression reason. Every other kind
      // reports a DRM session acquired. What the int means therefore depends on the kind: with
      // kind 1 it is taken as a playback state.
      switch(this.kind) {
      case 0:
         AnalyticsEventCollector.reportRepeatModeChanged(this.eventTime, this.value, (AnalyticsEventListener)listener);
         break;
      case 1:
         AnalyticsEventCollector.reportPlaybackStateChanged(this.eventTime, this.value, (AnalyticsEventListener)listener);
         break;
      case 2:
         AnalyticsEventCollector.reportSuppressionReasonChanged(this.eventTime, this.value, (AnalyticsEventListener)listener);
         break;
      default:
         AnalyticsEventCollector.reportDrmSessionAcquired(this.eventTime, this.value, (AnalyticsEventListener)listener);
      }

   }
}
