/*
 * Wraps one Runnable as a VoidCallback whose invoke behaviour is chosen by the kind in b.
 */
package androidx.room;

import com.velmevan.ads.InterstitialAds;
import com.velmevan.ads.RewardedAds;

public final class h0_2 implements functions.VoidCallback {
    // Selects which action runs for the wrapped runnable.
    public final int b;
    public final Runnable c;

    public h0_2(Runnable runnable, int kind) {
        this.b = kind;
        this.c = runnable;
    }

    @Override
    public final Object invoke() {
        // Kind 0 runs the runnable here and returns the Unit instance. Kind 1 hands it to
        // InterstitialAds, and any other kind to RewardedAds, returning whatever those calls
        // return.
        switch (b) {
            case 0:
                c.run();
                return core.UnitResult.INSTANCE;
            case 1:
                return InterstitialAds.runRunnableAsUnit(c);
            default:
                return RewardedAds.runContinuation(c);
        }
    }
}
