/*
 * Sends a metadata snapshot change to an analytics listener.
 */
package app.dispatch2;

import yads.AnalyticsEventCollector;
import yads.AnalyticsEventListener;
import yads.AnalyticsEventTime;
import yads.ListenerEvent;
import yads.MediaMetadataSnapshot;
import yads.MetadataSnapshot;

public final class ObjectResultCallback implements ListenerEvent {
   public final AnalyticsEventTime eventTime;
   public final MetadataSnapshot metadata;
   public final int kind;

   /**
    * Accepts a MediaMetadataSnapshot but stores it under the broader MetadataSnapshot type, which
    * both report methods take.
    */
   public ObjectResultCallback(AnalyticsEventTime eventTime, MediaMetadataSnapshot metadata, int kind) {
      this.kind = kind;
      this.eventTime = eventTime;
      this.metadata = metadata;
   }

   @Override
   public final void invoke(Object listener) {
      // Kind 0 reports media metadata and any other kind playlist metadata; both receive the same
      // snapshot object.
      switch(this.kind) {
      case 0:
         AnalyticsEventCollector.reportMediaMetadataChanged(this.eventTime, this.metadata, (AnalyticsEventListener)listener);
         break;
      default:
         AnalyticsEventCollector.reportPlaylistMetadataChanged(this.eventTime, this.metadata, (AnalyticsEventListener)listener);
      }

   }
}
