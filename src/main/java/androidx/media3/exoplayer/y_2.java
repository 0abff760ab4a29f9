/*
 * Packs one int and two payload objects behind several callback interfaces. The kind in b picks
 * which listener body invoke runs, while execute ignores b and reschedules work. The two
 * constructors store the same fields and differ only in parameter order, so callers must match the
 * order they use.
 */
package androidx.media3.exoplayer;

import yads.af_2;
import yads.fm1;
import yads.kb0;
import yads.me2;
import yads.mf1;
import yads.ne2;
import yads.ye;
import yads.zn0;

public final class y_2 implements util.ListenerEvent, handlers.ValueHandler, tasks.GuardedWork, mf1 {
    // Selects which of the bundled callback bodies runs.
    public final int b;
    public final int c;
    public final Object d;
    public final Object e;

    public y_2(int index, Object first, Object second, int dispatchKind) {
        this.b = dispatchKind;
        this.c = index;
        this.d = first;
        this.e = second;
    }

    public y_2(Object first, Object second, int index, int dispatchKind) {
        this.b = dispatchKind;
        this.d = first;
        this.e = second;
        this.c = index;
    }

    /**
     * Hands the transport info to the uploader's work scheduler with c + 1 and false, so with c =
     * 2 the schedule call gets 3; it always returns null.
     */
    @Override
    public Object execute() {
        upload.Uploader first = (upload.Uploader) this.d;
        transport.TransportInfo second = (transport.TransportInfo) this.e;
        ((app.serial.ToStringHelper) first.workScheduler).schedule(second, c + 1, false);
        return null;
    }

    @Override
    public void invoke(Object o) {
        // Kinds 0, 1 and 3 have their own bodies; any other kind, 2 included, takes the default
        // branch. The cast of o must match the kind, or a ClassCastException follows.
        switch (b) {
            case 0:
                {
                    player.PlaybackPosition first = (player.PlaybackPosition) this.d;
                    player.PlaybackPosition second = (player.PlaybackPosition) this.e;
                    player.PlayerListener listener = (player.PlayerListener) o;
                    listener.onPositionDiscontinuity(first, second, c);
                    return;
                }
            case 1:
                {
                    com.google.android.exoplayer2.b1_2 first = (com.google.android.exoplayer2.b1_2) this.d;
                    com.google.android.exoplayer2.b1_2 second = (com.google.android.exoplayer2.b1_2) this.e;
                    com.google.android.exoplayer2.a1_2 listener = (com.google.android.exoplayer2.a1_2) o;
                    int index = this.c;
                    // Calls the index-only overload first and then the three-argument overload, so
                    // a listener sees both notifications for one event in that order.
                    listener.onPositionDiscontinuity(index);
                    listener.onPositionDiscontinuity(first, second, index);
                    return;
                }
            case 3:
                // Passes both payloads, the index and the listener to a static helper instead of
                // calling the listener directly.
                kb0.a((ye) this.d, (fm1) this.e, c, (af_2) o);
                return;
            default:
                {
                    ne2 first = (ne2) this.d;
                    ne2 second = (ne2) this.e;
                    me2 callback = (me2) o;
                    zn0.a(c, first, second, callback);
                    return;
                }
        }
    }
}
