/*
 * Receives MediaDrm events and passes each one to the handler with all arguments unchanged, adding
 * the session fixed at construction as the first argument; nothing is filtered or buffered.
 */
package app.dispatch2;

import android.media.MediaDrm;

import yads.Session2;
import yads.Handler2;

public final class DrmEventForwarder implements MediaDrm.OnEventListener {
	public final Handler2 handler;
	public final Session2 session;

	public DrmEventForwarder(Handler2 handler, Session2 session) {
		this.handler = handler;
		this.session = session;
	}

	@Override public final void onEvent(MediaDrm mediaDrm, byte[] sessionId, int event, int extra, byte[] data) {
		handler.onDrmEvent (session, mediaDrm, sessionId, event, extra, data);
	}
}
