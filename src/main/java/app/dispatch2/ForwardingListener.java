/*
 * Adapts a Listener to EventListener: each event's session and payload go straight to
 * delegate.handle, with no filtering or change.
 */
package app.dispatch2;

import yads.Listener;
import yads.Session;
import yads.Payload;
import yads.EventListener;

public final class ForwardingListener implements EventListener {
	public final Listener delegate;

	public ForwardingListener(Listener delegate) {
		this.delegate = delegate;
	}

	@Override public final void onEvent(Session session, Payload payload) {
		delegate.handle(session, payload);
	}
}
