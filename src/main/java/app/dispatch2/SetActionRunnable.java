/*
 * Runs one of ten static SetActions operations on the stored HashSet and action, picked by kind
 * each time run() is called. Kinds 0 to 8 map to deliver through announce in switch order. Any
 * other value, including a negative one, calls signal.
 */
package app.dispatch2;

import java.util.HashSet;

import yads.SetActions;
import yads.SetAction;

public final class SetActionRunnable implements Runnable {
	public final int kind;
	public final HashSet set;
	public final SetAction action;

	public SetActionRunnable(HashSet set, SetAction action, int kind) {
		this.kind = kind;
		this.set = set;
		this.action = action;
	}

	@Override public final void run() {
		switch (kind) {
			case 0 -> SetActions.deliver(set, action);
			case 1 -> SetActions.dispatch( set,  action);
			case 2 -> SetActions.publish( set,  action);
			case 3 -> SetActions.broadcast( set,  action);
			case 4 -> SetActions.apply( set,  action);
			case 5 -> SetActions.relay( set,  action);
			case 6 -> SetActions.forward( set,  action);
			case 7 -> SetActions.report( set,  action);
			case 8 -> SetActions.announce( set,  action);
			default -> SetActions.signal( set,  action);
		}
	}
}
