/*
 * Runnable that hands a stored exception to an AudioEventDispatcher.
 */
package app.dispatch2;

import yads.AudioEventDispatcher;

public final class ErrorTask implements Runnable {
   public final AudioEventDispatcher dispatcher;
   public final Exception error;
   public final int kind;

   public ErrorTask(AudioEventDispatcher dispatcher, Exception error, int kind) {
      this.kind = kind;
      this.dispatcher = dispatcher;
      this.error = error;
   }

   @Override
   public final void run() {
      // Kind 0 reports a sink error and any other value a codec error. This follows the same order
      // as kinds 0 and 1 of ErrorResultCallback.
      switch(this.kind) {
      case 0:
         this.dispatcher.notifySinkError(this.error);
         break;
      default:
         this.dispatcher.notifyCodecError(this.error);
      }

   }
}
