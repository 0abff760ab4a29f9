/*
 * Runnable that either applies or discards a pending StateChange on a StateController, through
 * static methods that take both.
 */
package app.dispatch2;

import yads.StateChange;
import yads.StateController;

public final class StaticDispatchTask implements Runnable {
   public final StateController controller;
   public final StateChange change;
   public final int kind;

   public StaticDispatchTask(StateController controller, StateChange change, int kind) {
      this.kind = kind;
      this.controller = controller;
      this.change = change;
   }

   @Override
   public final void run() {
      // Kind 0 applies the change and every other value discards it, so only kind 0 ever applies
      // anything.
      switch(this.kind) {
      case 0:
         StateController.applyChange(this.controller, this.change);
         break;
      default:
         StateController.discardChange(this.controller, this.change);
      }

   }
}
