/*
 * Runs one of many unrelated tasks chosen by the integer kind, casting the stored target and
 * argument to the types that branch expects. All three fields are final, and run() and renderFrame
 * read only them. None of the casts is checked first, so a target or argument of the wrong type
 * for its kind throws ClassCastException at run time. Kinds 0 to 28 each have a case; any other
 * value falls to the default branch, which loads a value into a task completion source.
 */
package app.dispatch2;

import android.graphics.SurfaceTexture;
import android.os.StrictMode;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.iab.omid.library.tradplus.adsession.AdEvents;
import com.tp.adx.sdk.InnerNativeMgr;
import com.tp.adx.sdk.InnerSplashMgr;
import com.tp.adx.sdk.bean.TPNativeInfo;
import com.tp.adx.sdk.common.InnerTaskManager;
import com.tp.common.InnerImpressionUtils;
import com.tp.vast.VastManager;
import com.unity3d.services.store.core.api.Store;

import io.appmetrica.analytics.billinginterface.internal.ProductInfo;
import io.appmetrica.analytics.idsync.internal.model.RequestConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import bridge.LegacyPlayerLink;
import bridge.MediaPlayerLink;

import callbacks.SnapshotListener;

import display.FrameSize;

import eventlog.ShowReporter;

import extraction.NoSeekPoints;
import extraction.SeekPoints;

import extractor.NoSeekInfo;
import extractor.SeekInfo;

import frames.FrameDimensions;

import futures.ResultFuture;

import holders.PlayerBox;

import impressions.ImpressionTracker;

import inject.CollectedSet;
import inject.OnceProvider;

import loaders.ValueLoader;

import mediasource.PeriodKey;
import mediasource.StreamPeriod;

import platform.MediaSdk;

import provide.LiveDataObserver;
import provide.ProviderHandler;

import reporting.EventReporter;
import reporting.IndexedEvent;
import reporting.ReportStamp;

import results.Outcome;

import runners.IndexedRunnable;

import source.DeviceInfo;
import source.LoadingPeriod;

import support.LegacySdk;
import support.StateSource;

import surface.SurfaceRelay;

import tasks.TaskHolder;

import threads.TaskFuture;
import threads.ThreadSettings;

import tracking.PlaybackEvents;
import tracking.PlaybackStamp;

import yads.Actions2;
import yads.BatchHandler;
import yads.Entry;
import yads.EntryConsumer;
import yads.Item;
import yads.ItemHandler;
import yads.Message;
import yads.MessageHandler;
import yads.Result;
import yads.ResultHandler;
import yads.Source;
import yads.Update;

public final class SwitchRunnable implements Runnable {
	/**
	 * Selects the branch in run(); values 0 to 28 have their own case, and any other value takes
	 * the default branch.
	 */
	public final int kind;
	/**
	 * Typed as Object because the real types differ per kind, and the roles can swap: kind 5
	 * passes the Source as target and the Actions2 as argument.
	 */
	public final Object target;
	public final Object argument;

	public SwitchRunnable(int kind, Object target, Object argument) {
		this.kind = kind;
		this.target = target;
		this.argument = argument;
	}

	/**
	 * Handles kind 25: after the empty synchronized block it gets a stamp for the current period
	 * and sends event code 1020 with a callback built from that stamp, the counters and tag 8.
	 */
	private final void renderFrame() {
		MediaPlayerLink holder = (MediaPlayerLink)target;
		androidx.media3.exoplayer.g_2 counters = (androidx.media3.exoplayer.g_2)argument;
		// Synchronize on the counters so their latest values are visible.
		synchronized (counters) {}
		androidx.media3.exoplayer.d0_2 player = (androidx.media3.exoplayer.d0_2)holder.player;

		int sdkLevel = MediaSdk.level;
		PlaybackEvents events = player.b.q;
		// The stamp must be taken before send, because the same stamp is both send's first
		// argument and part of the callback.
		PlaybackStamp playback = events.stampFor((PeriodKey)events.periods.current);
		events.send(playback, 1020, new com.vungle.ads.internal.ui.a_2(playback, counters, 8));
	}

	@Override public final void run() {
		switch (kind) {
			// Kinds 0 to 8 only hand the cast argument to a method of the target's type; no other
			// work happens here.
			case 0 -> BatchHandler.handleBatch((BatchHandler)target, (List)argument);
			case 1 -> ResultHandler.handleResult((ResultHandler)target, (Result)argument);
			case 2 -> ItemHandler.handleItem((ItemHandler)target, (Item)argument);
			case 3 -> Actions2.applyUpdate((Actions2)target, (Update)argument);
			case 4 -> Actions2.applyMessage((Actions2)target, (Message)argument);
			case 5 -> Actions2.bind((Source)target, (Actions2)argument);
			case 6 -> MessageHandler.handleMessage((MessageHandler)target, (Message)argument);
			case 7 -> ((EntryConsumer)target).consume((Entry)argument);
			case 8 -> io.appmetrica.analytics.billing.impl.j_2.a((io.appmetrica.analytics.billing.impl.j_2)target, (ProductInfo)argument);
			// Applies new seek information to a stream period. Without a header the given seek
			// info is stored; with one, a NoSeekInfo built with the sentinel -9223372036854775807L
			// (Long.MIN_VALUE + 1) replaces it. The duration is always taken from the given
			// argument.
			case 9 -> {
				StreamPeriod player = (StreamPeriod)target;
				SeekInfo manifest = (SeekInfo)argument;

				player.seekInfo = (player.header == null) ? manifest : new NoSeekInfo(-9223372036854775807L);
				player.durationUs = manifest.getDurationUs();
				// Live only when the length is not known and the duration equals that sentinel; a
				// known length or any other duration gives false and dataType 1, while live gives
				// 7.
				boolean isLive = (!player.lengthKnown && manifest.getDurationUs()==-9223372036854775807L);
				player.live = isLive;
				player.dataType = isLive ? 7 : 1;
				// A prepared period only reports the new info to its listener; an unprepared one
				// tries to prepare instead and is not reported here, unlike kind 19.
				if (player.prepared) {
					player.listener.onSourceInfoChanged(player.durationUs, manifest.isSeekable(), isLive);
				} else {
					player.tryPrepare();
				}
			}
			// Kinds 10 and 11 call the same static method name, and the argument casts decide
			// which overload runs.
			case 10 -> io.appmetrica.analytics.idsync.impl.p_2.a((io.appmetrica.analytics.idsync.impl.p_2)target, (RequestConfig)argument);
			case 11 -> io.appmetrica.analytics.idsync.impl.p_2.a((io.appmetrica.analytics.idsync.impl.y_2)target, (io.appmetrica.analytics.idsync.impl.p_2)argument);
			// snapshot() is taken when run() executes, so the listener sees the state at that
			// moment and not at construction.
			case 12 -> {
				StateSource player = (StateSource)target;
				((SnapshotListener)argument).onSnapshot(player.snapshot());
			}
			case 13 -> ((kotlinx.coroutines.l)target).C((Outcome)argument);
			// Sends event code 1013 with an IndexedEvent tagged 14, stamped with the reporter's
			// current period; the argument is used only for the empty synchronized block.
			case 14 -> {
				PlayerBox holder = (PlayerBox)target;
				// Synchronize on the counters so their latest values are visible.
				synchronized ((androidx.media3.exoplayer.g_2)argument) {}
				com.google.android.exoplayer2.p_2 player = (com.google.android.exoplayer2.p_2)holder.player;

				int sdkLevel = LegacySdk.level;
				EventReporter reporter = player.b.s;
				reporter.send(reporter.stampFor((DeviceInfo)reporter.periods.current), 1013, new IndexedEvent(14));
			}
			// Stores the size on impl and then passes event 25 with a wrapper of the same size to
			// impl.m.d.
			case 15 -> {
				LegacyPlayerLink holder = (LegacyPlayerLink)target;
				FrameSize size = (FrameSize)argument;

				com.google.android.exoplayer2.p_2 player = (com.google.android.exoplayer2.p_2)holder.player;

				int sdkLevel = LegacySdk.level;
				com.google.android.exoplayer2.s_2 impl = player.b;
				impl.a0 = size;
				impl.m.d(25, new com.google.android.exoplayer2.o_2(size));
			}
			// Same sequence as renderFrame but through the legacy player: stamp the current
			// period, then send event 1020 with an EventRelay holding the stamp, the counters and
			// tag 16.
			case 16 -> {
				LegacyPlayerLink holder = (LegacyPlayerLink)target;
				androidx.media3.exoplayer.g_2 counters = (androidx.media3.exoplayer.g_2)argument;

				// Synchronize on the counters so their latest values are visible.
				synchronized (counters) {}
				com.google.android.exoplayer2.p_2 player = (com.google.android.exoplayer2.p_2)holder.player;

				int sdkLevel = LegacySdk.level;
				EventReporter reporter = player.b.s;
				ReportStamp playback = reporter.stampFor((DeviceInfo)reporter.periods.current);
				reporter.send(playback, 1020, new EventRelay(playback, counters, 16));
			}
			// Binds an observer to a provider that may be bound only once; once delegate is no
			// longer UNSET, a further call throws IllegalStateException.
			case 17 -> {
				OnceProvider holder = (OnceProvider)target;
				LiveDataObserver observer = (LiveDataObserver)argument;

				if (holder.delegate != OnceProvider.UNSET) {
					throw new IllegalStateException("provide() can be called only once.");
				}
				ProviderHandler first;
				// Reading and clearing pending and setting delegate share one lock, but
				// first.handle runs after the lock is released; if pending was null, that call
				// throws NullPointerException.
				synchronized (holder) {
					first = holder.pending;
					holder.pending = null;
					holder.delegate = observer;
				}
				first.handle(observer);
			}
			// While values is still null the observer itself is queued in providers; once values
			// exists, its current value is fetched and added instead. next.get() runs while the
			// holder's lock is held.
			case 18 -> {
				CollectedSet holder = (CollectedSet)target;
				LiveDataObserver next = (LiveDataObserver)argument;

				synchronized (holder) {
					if (holder.values == null) {
						holder.providers.add(next);
					} else {
						holder.values.add(next.get());
					}
				}
			}
			// Same seek-info update as kind 9 but for a loading period: the listener is always
			// notified first, and an unprepared period then also tries to prepare.
			case 19 -> {
				LoadingPeriod player = (LoadingPeriod)target;
				SeekPoints manifest = (SeekPoints)argument;

				player.seekPoints = (player.header == null) ? manifest : new NoSeekPoints(-9223372036854775807L);
				player.durationUs = manifest.getDurationUs();
				boolean isLive = (!player.lengthKnown && manifest.getDurationUs()==-9223372036854775807L);
				player.live = isLive;
				player.dataType = isLive ? 7 : 1;
				player.listener.onSourceInfoChanged(player.durationUs, manifest.isSeekable(), isLive);
				if (!player.prepared) {
					player.tryPrepare();
				}
			}
			// Swaps in a new SurfaceTexture: the new Surface is stored and handed to each player
			// before the old texture and surface are released. Old values that are null, such as
			// on the first call, are skipped.
			case 20 -> {
				SurfaceRelay relay = (SurfaceRelay)target;

				SurfaceTexture surfaceTextureToSet = (SurfaceTexture)argument;

				SurfaceTexture oldSurfaceTexture = relay.texture;
				Surface oldSurface = relay.surface;

				Surface newSurface = new Surface(surfaceTextureToSet);
				relay.texture = surfaceTextureToSet;
				relay.surface = newSurface;

				// Iterating a CopyOnWriteArrayList walks a snapshot, so players added during the
				// loop do not receive this surface.
				for (com.google.android.exoplayer2.p_2 player : (CopyOnWriteArrayList<com.google.android.exoplayer2.p_2>)relay.players) player.b.Q(newSurface);

				if (oldSurfaceTexture!=null) oldSurfaceTexture.release();
				if (oldSurface!=null) oldSurface.release();
			}
			// The priority, and the StrictMode policy when one is set, apply to the current thread
			// before the runnable runs and are not restored afterwards.
			case 21 -> {
				ThreadSettings settings = (ThreadSettings)target;

				java.lang.Runnable runnable = (java.lang.Runnable)argument;

				android.os.Process.setThreadPriority(settings.priority);
				StrictMode.ThreadPolicy threadPolicy = settings.policy;
				if (threadPolicy!=null) StrictMode.setThreadPolicy(threadPolicy);
				runnable.run();
			}
			// Completes the holder's future with the callable's value; an Exception from call()
			// fails the future instead, while an Error propagates out of run().
			case 22 -> {
				Callable callable = (Callable)target;

				ResultFuture result = (TaskFuture)((TaskHolder)argument).future;
				try {
					result.complete(callable.call());
				} catch (Exception e) {
					result.fail(e);
				}
			}
			case 23 -> com.mbridge.msdk.config.component.pipeline.a_2.c((com.mbridge.msdk.config.component.pipeline.a_2)target, (com.mbridge.msdk.config.component.base.b_2)argument);
			// Passes event 25 with the frame dimensions to player.b.l.e; unlike kind 15, nothing
			// is stored on the player first.
			case 24 -> {
				MediaPlayerLink holder = (MediaPlayerLink)target;
				FrameDimensions dimensions = (FrameDimensions)argument;

				androidx.media3.exoplayer.d0_2 player = (androidx.media3.exoplayer.d0_2)holder.player;

				int sdkLevel = MediaSdk.level;
				player.b.l.e(25, new androidx.media3.exoplayer.b0_2(dimensions));
			}
			case 25 -> renderFrame();

			// Decides whether a native ad view counts as shown. The image with asset id 201 is
			// preferred and 203 is the fallback; its width and height feed the cover check, or 0
			// when there is no image.
			case 26 -> {
				InnerNativeMgr nativeManager = (InnerNativeMgr)target;
				ViewGroup viewGroup = (ViewGroup)argument;

				TPNativeInfo.Asset.Img img = null;
				TPNativeInfo nativeInfo = nativeManager.p;
				if(nativeInfo != null){
					ArrayList<TPNativeInfo.Asset> assets = nativeInfo.getAssets();
					for (TPNativeInfo.Asset asset : assets) {
						if(201 == asset.getId() && asset.getImg() != null){
							img = asset.getImg();
							break;
						}
					}
					if(img == null){
						for (TPNativeInfo.Asset asset : assets) {
							if(203 == asset.getId() && asset.getImg() != null){
								img = asset.getImg();
								break;
							}
						}
					}
				}

				// validView is true when visibility is not required, or when it is required and
				// nativeManager.a(View) accepts the view.
				boolean validView = false;
				if(InnerImpressionUtils.needViewVisible(nativeManager.l)){
					if(nativeManager.a((View)viewGroup)){
						validView = true;
					}
				}else{
					validView = true;
				}

				// An invalid or covered view calls a(viewGroup); otherwise x is incremented and
				// the impression fires only once x reaches getValidCount. For example, with a
				// count of 3 the first two passing checks call a(viewGroup) and the third records
				// the impression.
				if(!validView || InnerImpressionUtils.isCover( viewGroup,nativeManager.l, img == null ? 0 : img.getW(), img != null ? img.getH() : 0)) {
					nativeManager.a(viewGroup);
				} else {
					nativeManager.x++;
					if (nativeManager.x >= InnerImpressionUtils.getValidCount(nativeManager.l)) {
						nativeManager.w = viewGroup;
						InnerTaskManager.getInstance().runOnMainThread(new IndexedRunnable(nativeManager, 18));
						if (nativeManager.m != null) {
							nativeManager.m.sendShowEndAd(1);
						}
						ImpressionTracker.instance().track(nativeManager.o.getVastVideoConfig());
						ShowReporter.report(nativeManager.n, nativeManager.m, VastManager.getVastNetworkMediaUrl(nativeManager.o.getVastVideoConfig()));
						Log.i("InnerSDK", "onShown");
						if (nativeManager.e != null) {
							nativeManager.e.onAdImpression();
						}
					} else {
						nativeManager.a(viewGroup);
					}
				}
			}
			// Same image choice, visibility check and counting as kind 26, for a splash ad with C
			// as the counter and B as the stored view; on reaching the count it also fires
			// AdEvents loaded and impression before the other reports.
			case 27 -> {
				InnerSplashMgr splashMgr = (InnerSplashMgr)target;
				ViewGroup viewGroup = (ViewGroup)argument;

				TPNativeInfo.Asset.Img img = null;
				TPNativeInfo tpNativeInfo = splashMgr.q;
				if(tpNativeInfo != null){
					ArrayList<TPNativeInfo.Asset> assets = tpNativeInfo.getAssets();
					for (TPNativeInfo.Asset asset : assets) {
						if(201 == asset.getId() && asset.getImg() != null){
							img = asset.getImg();
							break;
						}
					}
					if(img == null){
						for (TPNativeInfo.Asset asset : assets) {
							if(203 == asset.getId() && asset.getImg() != null){
								img = asset.getImg();
								break;
							}
						}
					}
				}

				boolean validView = false;
				if(InnerImpressionUtils.needViewVisible(splashMgr.m)){
					if(splashMgr.a((View)viewGroup)){
						validView = true;
					}
				}else{
					validView = true;
				}

				if(!validView || InnerImpressionUtils.isCover( viewGroup,splashMgr.m, img == null ? 0 : img.getW(), img != null ? img.getH() : 0)) {
					splashMgr.a(viewGroup);
				} else {
					splashMgr.C++;
					if (splashMgr.C >= InnerImpressionUtils.getValidCount(splashMgr.m)) {
						splashMgr.B = viewGroup;
						// Catching here lets the show-end report, tracking, show report and
						// impression callback below still run when the AdEvents calls fail.
						try {
							if(splashMgr.k != null){
								AdEvents adEvents = AdEvents.createAdEvents(splashMgr.k);
								if(adEvents != null) {
									adEvents.loaded();
									adEvents.impressionOccurred();
								}
							}
						} catch (Exception e) {
							// Failures while recording the impression are ignored.
						}
						if (splashMgr.n != null) {
							splashMgr.n.sendShowEndAd(1);
						}
						ImpressionTracker.instance().track(splashMgr.d());
						ShowReporter.report(splashMgr.o, splashMgr.n, VastManager.getVastNetworkMediaUrl(splashMgr.d()));
						Log.i("InnerSDK", "onShown");
						if (splashMgr.e != null) {
							splashMgr.e.onAdImpression();
						}
					} else {
						splashMgr.a(viewGroup);
					}
				}
			}
			case 28 -> Store.a((Integer)target, (String)argument);
			// Covers kind 29 and every value not matched above: the loaded value becomes the task
			// result, or an Exception thrown by load() becomes the task's exception.
			default -> {
				ValueLoader holder = (ValueLoader)target;
				TaskCompletionSource res = (TaskCompletionSource)argument;
				try {
					res.setResult(holder.load());
				} catch (Exception e) {
					res.setException(e);
				}
			}
		}
	}
}
