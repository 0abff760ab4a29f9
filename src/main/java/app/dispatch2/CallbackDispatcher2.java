/*
 * A Callback2 that, when run, passes the stored owner and action to the static Actions3.apply for
 * kind 0 and to Actions3.forward for every other kind.
 */
package app.dispatch2;

import yads.Callback2;
import yads.SetAction;
import yads.Actions3;

public final class CallbackDispatcher2 implements Callback2 {
	public final int kind;
	public final Actions3 owner;
	public final SetAction action;

	public CallbackDispatcher2(Actions3 owner, SetAction action, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.action = action;
	}

	@Override public final void run() {
		switch (kind) {
			case 0 -> Actions3.apply (owner, action);
			default -> Actions3.forward (owner, action);
		}
	}
}
