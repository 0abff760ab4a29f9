/*
 * Runs one of four Actions4 operations on a fixed target, chosen by kind: 0 calls finish, 1 begin,
 * 2 refresh, and any other value reset.
 */
package app.dispatch2;

import yads.Actions4;

public final class ActionRunnable implements Runnable {
	public final int kind;
	public final Actions4 target;

	public ActionRunnable(Actions4 target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override public final void run() {
		switch (kind) {
			case 0 -> Actions4.finish (target);
			case 1 -> Actions4.begin (target);
			case 2 -> Actions4.refresh (target);
			default -> Actions4.reset (target);
		}
	}
}
