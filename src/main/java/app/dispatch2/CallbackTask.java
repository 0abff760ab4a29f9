/*
 * Runnable that reports decoder stats to a VideoEventDispatcher, with the kind choosing the
 * notification.
 */
package app.dispatch2;

import yads.DecoderStats;
import yads.VideoEventDispatcher;

public final class CallbackTask implements Runnable {
   public final VideoEventDispatcher dispatcher;
   public final DecoderStats stats;
   public final int kind;

   public CallbackTask(VideoEventDispatcher dispatcher, DecoderStats stats, int kind) {
      this.kind = kind;
      this.dispatcher = dispatcher;
      this.stats = stats;
   }

   @Override
   public final void run() {
      // Kind 0 sends the disabled notification and any other value sends enabled. This is the
      // reverse of PairTask's audio numbering.
      switch(this.kind) {
      case 0:
         this.dispatcher.notifyDisabled(this.stats);
         break;
      default:
         this.dispatcher.notifyEnabled(this.stats);
      }

   }
}
