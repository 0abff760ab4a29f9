/*
 * Packs one int and one payload object behind several single-method callback interfaces, so that
 * one small object can serve as a listener event, a run callback or a view action. For listener
 * events, the kind in b picks which listener method gets the payload and the int. onRun and
 * perform ignore b. onRun hands c and the payload, cast to String, to RecordLog.a. perform passes
 * c to the SideSheetBehavior stored in d.
 */
package androidx.media3.exoplayer;

import android.view.View;

import com.cloud.sdk.commonutil.util.Preconditions;
import com.cloud.sdk.commonutil.util.RecordLog;
import com.google.android.material.sidesheet.SideSheetBehavior;

import yads.fm1;
import yads.me2;
import yads.mf1;
import yads.zn0;

public final class x_2 implements util.ListenerEvent, Preconditions.Callback, handlers.ValueHandler, mf1, viewactions.ViewAction {
    // Selects which of the bundled callback bodies runs.
    public final int b;
    /**
     * Int argument passed along with the payload to whichever callback body runs.
     */
    public final int c;
    public final Object d;

    /**
     * The parameter order differs from the field order: the first int is stored in c as the
     * argument, the second in b as the kind.
     */
    public x_2(int argument, int dispatchKind, Object payload) {
        this.b = dispatchKind;
        this.d = payload;
        this.c = argument;
    }

    @Override
    public void invoke(Object o) {
        // Kinds 0, 1 and 3 each cast o to their own listener type; any other kind, 2 included,
        // takes the default branch. A kind that does not match the listener type fails with
        // ClassCastException.
        switch (b) {
            case 0:
                {
                    b1_2 payload = (b1_2) this.d;
                    ((player.PlayerListener) o).onTimelineChanged(payload.a, c);
                    return;
                }
            case 1:
                {
                    player.PlaylistItem payload = (player.PlaylistItem) this.d;
                    int argument = this.c;
                    ((player.PlayerListener) o).onItemTransition(payload, argument);
                    return;
                }
            case 3:
                {
                    com.google.android.exoplayer2.MediaItem payload = (com.google.android.exoplayer2.MediaItem) this.d;
                    int argument = this.c;
                    ((com.google.android.exoplayer2.a1_2) o).onMediaItemTransition(payload, argument);
                    return;
                }
            default:
                // Unlike the other branches, this passes the listener o as the last argument of a
                // static helper instead of calling a method on it.
                zn0.a((fm1) this.d, c, (me2) o);
                return;
        }
    }

    @Override
    public void onRun() {
        String payload = (String) this.d;
        RecordLog.a(c, payload);
    }

    @Override
    public boolean perform(View view) {
        ((SideSheetBehavior) d).w(c);
        return true;
    }
}
