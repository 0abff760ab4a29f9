/*
 * Runs one Actions2 step on the target by kind: 0 begins, 1 refreshes, and any other value
 * finishes; each run() call repeats that step.
 */
package app.dispatch2;

import yads.Actions2;

public final class TaskDispatcher implements Runnable {
	public final int kind;
	public final Actions2 target;

	public TaskDispatcher(Actions2 target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override public final void run() {
		switch (kind) {
			case 0 -> Actions2.begin(target);
			case 1 -> Actions2.refresh(target);
			default -> Actions2.finish(target);
		}
	}
}
