/*
 * Runnable that moves a PlaybackWorker through one lifecycle step chosen by kind.
 */
package app.dispatch2;

import yads.PlaybackWorker;

public final class ReleaseTask implements Runnable {
   public final PlaybackWorker worker;
   public final int kind;

   public ReleaseTask(PlaybackWorker worker, int kind) {
      this.kind = kind;
      this.worker = worker;
   }

   @Override
   public final void run() {
      // Kind 0 starts the worker, 1 stops it, and any other value releases it; each step is a
      // static call that takes the worker.
      switch(this.kind) {
      case 0:
         PlaybackWorker.performStart(this.worker);
         break;
      case 1:
         PlaybackWorker.performStop(this.worker);
         break;
      default:
         PlaybackWorker.performRelease(this.worker);
      }

   }
}
