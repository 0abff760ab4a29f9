/*
 * Runnable that reports a decoder initialization to a video or audio event dispatcher held as a
 * plain Object. The report carries the decoder name, a timestamp and a duration.
 */
package app.dispatch2;

import yads.AudioEventDispatcher;
import yads.VideoEventDispatcher;

public final class ParamTask implements Runnable {
   public final Object target;
   public final String decoderName;
   public final long timestampMs;
   public final long durationMs;
   public final int kind;

   public ParamTask(Object target, String decoderName, long timestampMs, long durationMs, int kind) {
      this.kind = kind;
      this.target = target;
      this.decoderName = decoderName;
      this.timestampMs = timestampMs;
      this.durationMs = durationMs;
   }

   @Override
   public final void run() {
      long timestamp;
      long duration;
      // Kind 0 casts the target to VideoEventDispatcher and every other value to
      // AudioEventDispatcher. Both receive the same three arguments in the same order. A target of
      // the other type throws ClassCastException when the task runs.
      switch(this.kind) {
      case 0:
         VideoEventDispatcher videoDispatcher = (VideoEventDispatcher)this.target;
         timestamp = this.timestampMs;
         duration = this.durationMs;
         videoDispatcher.notifyDecoderInitialized(this.decoderName, timestamp, duration);
         break;
      default:
         AudioEventDispatcher audioDispatcher = (AudioEventDispatcher)this.target;
         timestamp = this.timestampMs;
         duration = this.durationMs;
         audioDispatcher.notifyDecoderInitialized(this.decoderName, timestamp, duration);
      }

   }
}
