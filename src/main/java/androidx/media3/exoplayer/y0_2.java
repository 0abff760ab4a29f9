/*
 * Immutable holder that ties a playable source to its u0 value and to the source event listener
 * created for it.
 */
package androidx.media3.exoplayer;

public final class y0_2 {
    public final mediasource.PlayableSource a;
    public final u0 b;
    public final listeners.SourceEventListener c;

    public y0_2(mediasource.PlayableSource source, u0 clock, listeners.SourceEventListener callback) {
        this.a = source;
        this.b = clock;
        this.c = callback;
    }
}
