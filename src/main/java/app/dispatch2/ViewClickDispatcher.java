/*
 * A click listener that hands the owner, the handler and the clicked view to
 * ClickActions.handleClick for kind 0 and to handleAlternateClick for any other kind. The kind is
 * fixed at construction.
 */
package app.dispatch2;

import android.view.View;

import yads.ClickActions;
import yads.ClickAction;

public final class ViewClickDispatcher implements View.OnClickListener {
	public final int kind;
	public final ClickActions owner;
	public final ClickAction handler;

	public ViewClickDispatcher(ClickActions owner, ClickAction handler, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.handler = handler;
	}

	@Override public final void onClick(View view) {
		switch (kind) {
			case 0 -> ClickActions.handleClick(owner, handler, view);
			default -> ClickActions.handleAlternateClick(owner, handler, view);
		}
	}
}
