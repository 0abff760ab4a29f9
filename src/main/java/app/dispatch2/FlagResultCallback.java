/*
 * Reports a state change that combines an int and a boolean to an analytics listener, through one
 * of three static report methods.
 */
package app.dispatch2;

import yads.AnalyticsEventCollector;
import yads.AnalyticsEventListener;
import yads.AnalyticsEventTime;
import yads.ListenerEvent;

public final class FlagResultCallback implements ListenerEvent {
   public final AnalyticsEventTime eventTime;
   public final int value;
   public final boolean flag;
   public final int kind;

   /**
    * Takes the value before the flag and fixes kind at 0, so an instance built this way always
    * reports a volume change.
    */
   public FlagResultCallback(AnalyticsEventTime eventTime, int value, boolean flag) {
      this.kind = 0;
      this.eventTime = eventTime;
      this.value = value;
      this.flag = flag;
   }

   /**
    * General form, with the flag before the value; the kind chooses the report method in invoke.
    */
   public FlagResultCallback(AnalyticsEventTime eventTime, boolean flag, int value, int kind) {
      this.kind = kind;
      this.eventTime = eventTime;
      this.flag = flag;
      this.value = value;
   }

   @Override
   public final void invoke(Object listener) {
      // Kind 0 reports volume, 1 play-when-ready, and anything else player state. The volume
      // report takes the value then the flag, while the other two take the flag then the value,
      // matching the argument order of the two constructors.
      switch(this.kind) {
      case 0:
         AnalyticsEventCollector.reportVolumeChanged(this.eventTime, this.value, this.flag, (AnalyticsEventListener)listener);
         break;
      case 1:
         AnalyticsEventCollector.reportPlayWhenReadyChanged(this.eventTime, this.flag, this.value, (AnalyticsEventListener)listener);
         break;
      default:
         AnalyticsEventCollector.reportPlayerStateChanged(this.eventTime, this.flag, this.value, (AnalyticsEventListener)listener);
      }

   }
}
