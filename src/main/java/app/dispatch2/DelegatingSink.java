/*
 * Passes each int it receives straight to the StateHolder's update method and keeps no state of
 * its own.
 */
package app.dispatch2;

import yads.IntSink;
import yads.StateHolder;

public final class DelegatingSink implements IntSink {
   public final StateHolder target;

   public DelegatingSink(StateHolder target) {
      this.target = target;
   }

   public final void forward(int value) {
      this.target.update(value);
   }
}
