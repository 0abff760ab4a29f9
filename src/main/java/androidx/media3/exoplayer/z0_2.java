/*
 * Wraps a playable source in a MaskedSource and gives the pair an identity object of its own,
 * exposing the masked timeline and that uid through t0_2.
 */
package androidx.media3.exoplayer;

import java.util.ArrayList;

public final class z0_2 implements t0_2 {
    public final mediasource.MaskedSource a;
    public final ArrayList c;
    public final Object b;
    public boolean e;
    public int d;

    public z0_2(mediasource.PlayableSource source, boolean enabled) {
        this.a = new mediasource.MaskedSource(source, enabled);
        this.c = new ArrayList<>();
        // A new Object is made for each instance, so uids compare by identity and no two holders
        // share one.
        this.b = new Object();
    }

    @Override
    public final player.PlaybackTimeline a() {
        // Reads the masked source's timeline field on each call, so callers see its current value
        // rather than a copy.
        return a.timeline;
    }

    @Override
    public final Object getUid() {
        return b;
    }
}
