/*
 * Bundles an int selector and two objects into one Runnable so many unrelated deferred actions can
 * be handed to an executor as a single class. run switches on kind, casts owner and payload to the
 * types that case expects, and then either forwards them to a static helper or does the work
 * inline. Kinds 0, 1, 2, 12 and 13 hold inline logic. PerfPreferenceStore.initPrefs queues kind 0
 * to load its preferences off the caller's thread. Any kind outside 0 to 28 falls to the default
 * branch, so a wrong kind or mismatched object types fail with ClassCastException only when the
 * task runs.
 */
package ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.media3.exoplayer.b1_2;
import androidx.media3.exoplayer.f0_2;
import androidx.media3.exoplayer.g0_2;
import androidx.media3.exoplayer.g1;
import androidx.room.n1_2;

import callbacks.PlatformCallback;
import app.chars.Preconditions2;
import diagnostics.Logger2;
import errors.ErrorLogger;
import functions.OneArgFunction;
import functions.VoidCallback;
import mediasource.MediaPeriodKey;
import app.network.NetworkUtils;
import periods.PeriodKey;
import playback.PlaybackUpdate;
import timeline.MediaPeriod;
import timeline.MediaTimeline;
import tokens.BidTokenHolder;

import com.cloud.hisavana.sdk.api.adx.TBannerView;
import com.cloud.hisavana.sdk.api.listener.AdCallback;
import com.cloud.hisavana.sdk.api.listener.AdListener;
import com.cloud.hisavana.sdk.common.activity.TAdInterstitialActivity;
import com.cloud.hisavana.sdk.common.athena.SSPTrackingHelper;
import com.cloud.hisavana.sdk.common.bean.DiskTrackingBean;
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.common.widget.InteractiveWebView;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.manager.a_2$d;
import com.cloud.sdk.commonutil.util.HSScopeHelper;
import com.brilelin.ovpn.core.OpenVPNManager;
import com.brilelin.ovpn.core.OpenVPNV3Client;
import com.google.android.exoplayer2.p1_2;
import com.google.android.exoplayer2.r1_2;
import com.google.android.exoplayer2.w0_2;
import com.google.common.collect.i0_2;
import com.mbridge.msdk.config.component.wei.WeiCpt;
import com.tradplus.ads.mgr.AdShareMgr;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.UnityAdsImplementation;
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager;
import com.unity3d.services.ads.gmascar.models.BiddingSignals;
import com.unity3d.services.ads.operation.show.ShowOperationState;
import com.vungle.ads.BidTokenCallback;
import com.vungle.ads.internal.VungleInternal;
import com.vungle.ads.internal.load.BaseAdLoader;
import com.vungle.ads.internal.load.BaseAdLoader$assetDownloadListener$1;
import com.vungle.ads.internal.load.DefaultAdLoader;
import com.vungle.ads.internal.load.DefaultAdLoader$fetchAdMetadata$1;
import com.vungle.ads.internal.model.AdAsset;
import com.vungle.ads.internal.platform.AndroidPlatform;
import com.vungle.ads.internal.session.UnclosedAdDetector;
import com.vungle.ads.internal.ui.VungleWebClient;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class DispatchTask implements Runnable {
        /**
         * Selects the branch in run; the constructor does not check it against the 0 to 28 range.
         */
        public final int kind;
        /**
         * First argument of the chosen action, usually the object acted on; its required type
         * depends on kind.
         */
        public final Object owner;
        /**
         * Second argument of the chosen action, cast in run to whatever type the chosen kind
         * expects.
         */
        public final Object payload;

        /**
         * Stores the three values without validation; nothing is cast until run, so a type
         * mismatch surfaces only when the task executes.
         */
        public DispatchTask(int i, Object obj, Object obj2) {
            this.kind = i;
            this.owner = obj;
            this.payload = obj2;
        }

        // Runs the action selected by kind on owner and payload.
        @Override
        public final void run() {
            switch (this.kind) {
                case 0:
                    PerfPreferenceStore perfPreferenceStore = (PerfPreferenceStore) this.owner;
                    Context context = (Context) this.payload;
                    // Re-checks prefs on the executor thread because initPrefs may queue several
                    // tasks before the first one finishes; on the store's single-thread executor
                    // the later ones see prefs already set and return without reloading. A null
                    // context leaves prefs null.
                    if (perfPreferenceStore.prefs != null || context == null) {
                        return;
                    }
                    // Mode 0 is Context.MODE_PRIVATE; the result goes into a volatile field, so
                    // threads calling the put methods see it once it is set.
                    perfPreferenceStore.prefs = context.getSharedPreferences("FirebasePerfSharedPrefs", 0);
                    return;
                case 1:
                    g0_2 player = (g0_2) this.owner;
                    PlaybackUpdate update = (PlaybackUpdate) this.payload;
                    // Subtracts the acknowledged count from the outstanding count in player.B, and
                    // the rest of the update is applied only when this reaches zero: with B = 3
                    // and ackCount 1, 2 remains and only discontinuity data is recorded; a later
                    // update with ackCount 2 brings it to 0 and applies the state.
                    int pending = player.B - update.ackCount;
                    player.B = pending;
                    // The discontinuity flag is kept in player.D, with the latest reason in
                    // player.C, so it survives across batched updates that arrive before pending
                    // reaches zero.
                    if (update.hasDiscontinuity) {
                        player.C = update.discontinuityReason;
                        player.D = true;
                    }
                    if (pending == 0) {
                        MediaTimeline timeline = ((b1_2) update.playbackInfo).a;
                        // When the previous playback info held a non-empty timeline and the new
                        // one is empty, player.a0 is reset to -1 and player.b0 to 0.
                        if (!player.Z.a.isEmpty() && timeline.isEmpty()) {
                            player.a0 = -1;
                            player.b0 = 0L;
                        }
                        if (!timeline.isEmpty()) {
                            // Copies the new timeline's per-item entries into player.o by index,
                            // so the loop depends on the two sizes being equal; that equality is
                            // the condition handed to Logger2.check.
                            List periods = Arrays.asList(((g1) timeline).h);
                            Logger2.check(periods.size() == player.o.size());
                            for (int index = 0; index < periods.size(); index++) {
                                ((f0_2) player.o.get(index)).b = (MediaTimeline) periods.get(index);
                            }
                        }
                        boolean pendingDiscontinuity = player.D;
                        // -9223372036854775807 is Long.MIN_VALUE + 1, and it is what reaches T
                        // whenever no discontinuity position is computed.
                        long position = -9223372036854775807L;
                        boolean changed = true;
                        if (pendingDiscontinuity) {
                            // A reported discontinuity counts as a change unless both the period
                            // key and position d equal what player.Z already holds.
                            boolean samePeriod = ((b1_2) update.playbackInfo).b.equals(player.Z.b);
                            if (samePeriod && ((b1_2) update.playbackInfo).d == player.Z.s) {
                                changed = false;
                            }
                            if (changed) {
                                // For an empty timeline or an ad period the start position is used
                                // as is; otherwise the windowOffset of the period filled by
                                // timeline.getPeriod is added, so start 5000 with offset 2000
                                // gives 7000.
                                if (timeline.isEmpty() || ((b1_2) update.playbackInfo).b.isAd()) {
                                    position = ((b1_2) update.playbackInfo).d;
                                } else {
                                    b1_2 info = (b1_2) update.playbackInfo;
                                    MediaPeriodKey periodKey = info.b;
                                    long startPosition = info.d;
                                    Object uid = periodKey.uid;
                                    MediaPeriod period = player.n;
                                    timeline.getPeriod(uid, period);
                                    position = startPosition + period.windowOffset;
                                }
                            }
                        } else {
                            changed = false;
                        }
                        // Clears the pending flag before T so the next batch starts without it;
                        // player.C keeps its last value.
                        player.D = false;
                        // Passes the new playback info, the change flag, the last discontinuity
                        // reason and the computed position to T, together with the constant 1.
                        player.T((b1_2) update.playbackInfo, 1, changed, player.C, position);
                        return;
                    }
                    return;
                case 2:
                    Object task = this.owner;
                    n1_2 completion = (n1_2) this.payload;
                    // The completion's a() sits in finally, so it runs whether the wrapped
                    // Runnable returns or throws; an exception from run still propagates after a()
                    // returns.
                    try {
                        ((Runnable) task).run();
                        return;
                    } finally {
                        completion.a();
                    }
                // Kinds 3 to 11 only cast owner and payload and pass them to the named static
                // helper, with no logic of their own.
                case 3:
                    AdCallback.a((AdListener) this.owner, (TBannerView) this.payload);
                    return;
                case 4:
                    AdCallback.b((AdListener) this.owner, (TaNativeInfo) this.payload);
                    return;
                case 5:
                    TAdInterstitialActivity.d((TAdInterstitialActivity) this.owner, (View) this.payload);
                    return;
                case 6:
                    TAdInterstitialActivity.y((InteractiveWebView) this.owner, (AdsDTO) this.payload);
                    return;
                case 7:
                    SSPTrackingHelper.c((com.cloud.hisavana.sdk.f_2) this.owner, (List) this.payload);
                    return;
                case 8:
                    a_2$d.b((com.cloud.hisavana.sdk.manager.a_2) this.owner, (DiskTrackingBean) this.payload);
                    return;
                case 9:
                    HSScopeHelper.a((VoidCallback) this.owner, (OneArgFunction) this.payload);
                    return;
                case 10:
                    OpenVPNV3Client.b((OpenVPNV3Client) this.owner, (OpenVPNManager.PauseReason) this.payload);
                    return;
                case 11:
                    OpenVPNV3Client.e((OpenVPNV3Client) this.owner, (String) this.payload);
                    return;
                case 12:
                    com.google.android.exoplayer2.s_2 exoPlayer = (com.google.android.exoplayer2.s_2) this.owner;
                    com.google.android.exoplayer2.v_2 exoUpdate = (com.google.android.exoplayer2.v_2) this.payload;
                    // Same batching as kind 1 for the other player type: exoPlayer.E counts
                    // outstanding updates, and the state is applied only once it drops to zero.
                    int remaining = exoPlayer.E - exoUpdate.c;
                    exoPlayer.E = remaining;
                    if (exoUpdate.d) {
                        exoPlayer.F = exoUpdate.e;
                        exoPlayer.G = true;
                    }
                    // Unlike kind 1, this update can also carry a flag f with value g, which is
                    // stored in exoPlayer.H and later passed to U.
                    if (exoUpdate.f) {
                        exoPlayer.H = exoUpdate.g;
                    }
                    if (remaining == 0) {
                        r1_2 exoTimeline = exoUpdate.b.a;
                        // Mirrors the reset in kind 1, with p() as the test on each timeline: when
                        // the previous timeline's p() is false and the new one's is true, d0
                        // becomes -1 and e0 becomes 0.
                        if (!exoPlayer.c0.a.p() && exoTimeline.p()) {
                            exoPlayer.d0 = -1;
                            exoPlayer.e0 = 0L;
                        }
                        if (!exoTimeline.p()) {
                            List exoPeriods = Arrays.asList(((com.google.android.exoplayer2.g1) exoTimeline).i);
                            // ErrorLogger.check receives the size-equality condition that the
                            // index loop below relies on.
                            ErrorLogger.check(exoPeriods.size() == exoPlayer.p.size());
                            for (int exoIndex = 0; exoIndex < exoPeriods.size(); exoIndex++) {
                                ((com.google.android.exoplayer2.r_2) exoPlayer.p.get(exoIndex)).b = (r1_2) exoPeriods.get(exoIndex);
                            }
                        }
                        boolean exoDiscontinuity = exoPlayer.G;
                        long exoPosition = -9223372036854775807L;
                        boolean exoChanged = true;
                        if (exoDiscontinuity) {
                            boolean exoSamePeriod = exoUpdate.b.b.equals(exoPlayer.c0.b);
                            // The change test compares against c0.r here, where kind 1 compares
                            // against Z.s.
                            if (exoSamePeriod && exoUpdate.b.d == exoPlayer.c0.r) {
                                exoChanged = false;
                            }
                            if (exoChanged) {
                                // As in kind 1, the offset f of the period filled by g() is added
                                // to start d, unless the timeline's p() is true or the period is
                                // an ad.
                                if (exoTimeline.p() || exoUpdate.b.b.isAd()) {
                                    exoPosition = exoUpdate.b.d;
                                } else {
                                    w0_2 exoInfo = exoUpdate.b;
                                    PeriodKey exoPeriodKey = exoInfo.b;
                                    long exoStartPosition = exoInfo.d;
                                    Object exoUid = exoPeriodKey.uid;
                                    p1_2 exoPeriod = exoPlayer.o;
                                    exoTimeline.g(exoUid, exoPeriod);
                                    exoPosition = exoStartPosition + exoPeriod.f;
                                }
                            }
                        } else {
                            exoChanged = false;
                        }
                        // Resets G before U, while F and H keep their values for later batches.
                        exoPlayer.G = false;
                        // U also receives H, false and -1, which kind 1 does not pass to T.
                        exoPlayer.U(exoUpdate.b, 1, exoPlayer.H, false, exoChanged, exoPlayer.F, exoPosition, -1);
                        return;
                    }
                    return;
                case 13:
                    com.google.common.util.concurrent.u_2 aggregate = (com.google.common.util.concurrent.u_2) this.owner;
                    i0_2 futures = (i0_2) this.payload;
                    // Reads the remaining-future count through s(); only a zero count moves on to
                    // collecting results and cleanup.
                    int remainingFutures = com.google.common.util.concurrent.r_2.k.s(aggregate);
                    // A negative count breaks the counting rule and fails the state check with the
                    // given message.
                    Preconditions2.checkState(remainingFutures >= 0, "Less than 0 remaining futures");
                    if (remainingFutures == 0) {
                        // A null futures collection skips the scan but still runs the cleanup
                        // below.
                        if (futures != null) {
                            Iterator iterator = futures.D_2();
                            while (iterator.hasNext()) {
                                Future future = (Future) iterator.next();
                                // Cancelled futures are skipped, so their outcome is never passed
                                // to aggregate.o.
                                if (!future.isCancelled()) {
                                    try {
                                        boolean isDone = future.isDone();
                                        // Every non-cancelled future must already be done once the
                                        // count is zero; otherwise the IllegalStateException is
                                        // caught by the Throwable handler below and passed to
                                        // aggregate.o instead of escaping run.
                                        if (!isDone) {
                                            throw new IllegalStateException(NetworkUtils.lenientFormat("Future was expected to be done: %s", future));
                                        }
                                        // Keep reading the result through interrupts, then restore the interrupt flag.
                                        boolean interrupted = false;
                                        while (true) {
                                            try {
                                                future.get();
                                                break;
                                            } catch (InterruptedException ignored) {
                                                interrupted = true;
                                            } catch (Throwable error) {
                                                // On any other failure from get(), the recorded
                                                // interrupt is restored before the error is rethrown
                                                // to the outer handlers.
                                                if (interrupted) {
                                                    Thread.currentThread().interrupt();
                                                }
                                                throw error;
                                            }
                                        }
                                        if (interrupted) {
                                            Thread.currentThread().interrupt();
                                        }
                                    } catch (ExecutionException e) {
                                        // A failed future reports its cause, not the
                                        // ExecutionException wrapper, to aggregate.o, and the loop
                                        // goes on so each failure is reported separately.
                                        aggregate.o(e.getCause());
                                    } catch (Throwable failure) {
                                        // Any other throwable, including the not-done
                                        // IllegalStateException, also goes to aggregate.o, and the
                                        // scan continues.
                                        aggregate.o(failure);
                                    }
                                }
                            }
                        }
                        // Cleanup after the scan runs in this order: aggregate.i is cleared, n.w()
                        // runs if n is set, then m is cleared.
                        aggregate.i = null;
                        com.google.common.util.concurrent.t_2 completionTask = aggregate.n;
                        if (completionTask != null) {
                            completionTask.w();
                        }
                        aggregate.m = null;
                    }
                    return;
                case 14:
                    WeiCpt.g((WeiCpt) this.owner, (com.mbridge.msdk.config.component.wei.model.a_2) this.payload);
                    return;
                case 15:
                    com.mbridge.msdk.config.dynamic.utils.image.b_2.b((Bitmap[]) this.owner, (ImageView) this.payload);
                    return;
                case 16:
                    com.mbridge.msdk.config.dynamic.utils.image.b_2.i((ImageView) this.owner, (com.mbridge.msdk.video.dynview.shape.a_2) this.payload);
                    return;
                case 17:
                    com.mbridge.msdk.config.manager.a_2.c((String) this.owner, (String) this.payload);
                    return;
                case 18:
                    AdShareMgr.c((AdShareMgr) this.owner, (ViewGroup) this.payload);
                    return;
                case 19:
                    UnityAdsImplementation.a((IUnityAdsLoadListener) this.owner, (String) this.payload);
                    return;
                case 20:
                    BiddingBaseManager.a((BiddingBaseManager) this.owner, (BiddingSignals) this.payload);
                    return;
                case 21:
                    BiddingBaseManager.b((BiddingBaseManager) this.owner, (String) this.payload);
                    return;
                case 22:
                    ShowOperationState.b((ShowOperationState) this.owner, (String) this.payload);
                    return;
                case 23:
                    ShowOperationState.d((ShowOperationState) this.owner, (UnityAds.UnityAdsShowCompletionState) this.payload);
                    return;
                case 24:
                    VungleInternal.a((BidTokenCallback) this.owner, (BidTokenHolder) this.payload);
                    return;
                case 25:
                    BaseAdLoader$assetDownloadListener$1.b((BaseAdLoader) this.owner, (AdAsset) this.payload);
                    return;
                case 26:
                    DefaultAdLoader$fetchAdMetadata$1.a((DefaultAdLoader) this.owner, (Throwable) this.payload);
                    return;
                case 27:
                    AndroidPlatform.a((AndroidPlatform) this.owner, (PlatformCallback) this.payload);
                    return;
                case 28:
                    UnclosedAdDetector.a((UnclosedAdDetector) this.owner, (String) this.payload);
                    return;
                // Every kind outside 0 to 28 lands here, negatives included, so this branch is not
                // reserved for 29 alone.
                default:
                    VungleWebClient.k((VungleWebClient) this.owner, (String) this.payload);
                    return;
            }
        }
}
