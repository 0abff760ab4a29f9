/*
 * A Callback that, when run, passes the stored owner and action to the static Actions.apply for
 * kind 0 and to Actions.forward for any other kind.
 */
package app.dispatch2;

import yads.Callback;
import yads.SetAction;
import yads.Actions;

public final class CallbackDispatcher implements Callback {
	public final int kind;
	public final Actions owner;
	public final SetAction action;

	public CallbackDispatcher(Actions owner, SetAction action, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.action = action;
	}

	@Override public final void run() {
		switch (kind) {
			case 0 -> Actions.apply(owner, action);
			default -> Actions.forward(owner, action);
		}
	}
}
