/*
 * Runnable that reports decoder stats to an AudioEventDispatcher.
 */
package app.dispatch2;

import yads.AudioEventDispatcher;
import yads.DecoderStats;

public final class PairTask implements Runnable {
   public final AudioEventDispatcher dispatcher;
   public final DecoderStats stats;
   public final int kind;

   public PairTask(AudioEventDispatcher dispatcher, DecoderStats stats, int kind) {
      this.kind = kind;
      this.dispatcher = dispatcher;
      this.stats = stats;
   }

   @Override
   public final void run() {
      // Kind 0 signals enabled and any other value disabled. CallbackTask's video version numbers
      // them the other way, so the kind has to be chosen for each class.
      switch(this.kind) {
      case 0:
         this.dispatcher.notifyEnabled(this.stats);
         break;
      default:
         this.dispatcher.notifyDisabled(this.stats);
      }

   }
}
