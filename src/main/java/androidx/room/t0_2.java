/*
 * Runs one of thirteen unrelated tasks, chosen by the fixed kind b passed to the constructor, with
 * a default for any other kind. The three Object slots c, d and e hold that task's inputs, and run
 * casts them to the types the chosen case needs. The two three-argument constructors fill the
 * slots in different orders, so a caller must use the order its case reads. Case 12 posts this
 * same object again while a scroll is still moving. Any Throwable that escapes a case is thrown
 * again unchanged, whether checked or not.
 */
package androidx.room;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemalarm.ConstraintProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.appbar.AppBarLayout;
import com.iab.omid.library.tradplus.adsession.AdEvents;
import com.iab.omid.library.tradplus.adsession.CreativeType;
import com.iab.omid.library.tradplus.adsession.FriendlyObstructionPurpose;
import com.iab.omid.library.tradplus.adsession.media.MediaEvents;
import com.iab.omid.library.tradplus.adsession.media.Position;
import com.iab.omid.library.tradplus.adsession.media.VastProperties;
import com.tp.ads.adx.utils.AdSessionUtil;
import com.tp.adx.sdk.common.GlobalInner;
import com.tp.vast.VastVideoConfig;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

public final class t0_2 implements Runnable {
    /**
     * Picks which case of run executes and never changes after construction.
     */
    public final int b;
    public Object e;
    public Object c;
    public Object d;

    /**
     * Sets only the kind, so c, d and e stay null until something assigns the public fields
     * directly.
     */
    public t0_2(int kind) {
        b = kind;
    }

    /**
     * Puts first in e, second in c and third in d, and ignores the boolean.
     */
    public t0_2(int kind, Object first, Object second, Object third, boolean flag) {
        b = kind;
        e = first;
        c = second;
        d = third;
    }

    /**
     * Puts first in c, second in d and third in e, which is a different order from the
     * five-argument constructor.
     */
    public t0_2(Object first, Object second, Object third, int kind) {
        b = kind;
        c = first;
        d = second;
        e = third;
    }

    @Override
    public final void run() {
        try {
            switch (b) {
                case 0:
                    kotlinx.coroutines.l coroutine = (kotlinx.coroutines.l) this.c;
                    try {
                        // Launches a new coroutine in the coroutine's context with the element
                        // keyed by wh.e_2.b removed. If the launch throws, the error goes to
                        // coroutine.o and does not leave run.
                        kotlinx.coroutines.b0_2.C(coroutine.f.minusKey(wh.e_2.b), new s0_2(
                                (r0) this.d, coroutine, (u0) this.e, null));
                    } catch (Throwable e) {
                        coroutine.o(e);
                    }
                    break;

                case 1:
                    ec.c_2 task = (ec.c_2) this.e;
                    xb.b_2 report = (xb.b_2) this.c;
                    // Sends first, then sets the counter in task.i.c back to zero before the wait
                    // is worked out.
                    task.b(report, (TaskCompletionSource) this.d);
                    ((AtomicInteger) task.i.c).set(0);
                    double delay = 60000.0 / task.a;
                    // The base delay of 60000 / a ms is multiplied by b raised to a() and capped
                    // at one hour. For example, with a = 60, b = 2.0 and a() = 3, the delay is
                    // 1000 ms * 8 = 8000 ms, logged as 8.00 s.
                    double sleepMs = Math.min(3600000, delay * Math.pow(task.b, task.a()));
                    String msg = "Delay for: " +
                            String.format(Locale.US, "%.2f", sleepMs / 1000) +
                            " s for report: " + report.b;
                    // The message is always built but is logged only when debug logging is enabled
                    // for that tag.
                    if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                        Log.d("FirebaseCrashlytics", msg, null);
                    }
                    try {
                        // Blocks the calling thread, and an interrupt just ends the wait early.
                        Thread.sleep((long) sleepMs);
                    } catch (InterruptedException e) {
                        // interrupted: stop waiting
                    }
                    break;

                case 2:
                    // The heartbeat interval is zero, so this block never runs.
                    if (0L > 0L) {
                        if (b6.y_2.c) {
                            // The date formatter is created once in d and reused on later runs.
                            if ((SimpleDateFormat) this.d == null)
                                this.d = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
                            String newDate = ((SimpleDateFormat) this.d).format(new Date());
                            // Sends at most one heartbeat per calendar day because e holds the
                            // date last sent; ids equal to 9999 get no event.
                            if (!newDate.equals((String) this.e)) {
                                for (Integer launchId : (CopyOnWriteArrayList<Integer>) cg.b_2.b) {
                                    if (launchId != 9999) {
                                        ig.a_2.g(launchId).l("app_heartbeat", null, launchId);
                                    }
                                }
                                this.e = newDate;
                            }
                        }
                        ((Handler) this.c).postDelayed(this, 3600000L);
                    }
                    break;

                case 3:
                    String tag = (String) this.e;
                    String filePath = (String) this.c;
                    BufferedWriter out = null;
                    try {
                        // Opens the file in append mode, so each run adds the text in d to the end
                        // of the file.
                        out = new BufferedWriter(new FileWriter(filePath, true));
                        out.write((String) this.d);
                        Log.d(tag, "log to " + filePath + " success!");
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e(tag, "log to " + filePath + " failed!");
                    } finally {
                        // Closes the writer on every path, and a failure to close is only printed.
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;

                case 4:
                    // Starts as true, so a future that fails or is interrupted is reported as
                    // true.
                    boolean futureResult = true;
                    try {
                        futureResult = (Boolean) ((y5.j_2) this.e).get();
                    } catch (InterruptedException | ExecutionException e) {
                    }
                    ((o5.b_2) this.c).e((String) this.d, futureResult);
                    break;

                case 5:
                    y5.j_2 future = (y5.j_2) this.d;
                    o5.m_2 worker = (o5.m_2) this.e;
                    // Waits for the future in c before starting work, and an exception from that
                    // wait or from startWork is passed to future.j.
                    try {
                        ((com.google.common.util.concurrent.g0_2) this.c).get();
                        androidx.work.s_2.c().a(o5.m_2.u,
                                "Starting work for " + worker.f.workerClassName);
                        worker.s = worker.g.startWork();
                        // The future returned by startWork is kept in worker.s and handed to
                        // future.k.
                        future.k(worker.s);
                    } catch (Throwable th) {
                        future.j(th);
                    }
                    break;

                case 6:
                    String workDescription = (String) this.d;
                    o5.m_2 work = (o5.m_2) this.e;
                    try {
                        androidx.work.r_2 result = (androidx.work.r_2) ((y5.j_2) this.c).get();
                        // A null result is logged and leaves work.i as it was; only a non-null
                        // result replaces it.
                        if (result == null) {
                            androidx.work.s_2.c().b(o5.m_2.u, work.f.workerClassName +
                                    " returned a null result. Treating it as a failure.");
                        } else {
                            androidx.work.s_2.c().a(o5.m_2.u, String.format("%s returned a %s result.",
                                    work.f.workerClassName, result));
                            work.i = result;
                        }
                    } catch (CancellationException e) {
                        androidx.work.s_2.c().d(o5.m_2.u, workDescription + " was cancelled", e);
                    } catch (InterruptedException e) {
                        androidx.work.s_2.c().b(o5.m_2.u, workDescription + " failed because it threw an exception/error", e);
                    } catch (ExecutionException e) {
                        androidx.work.s_2.c().b(o5.m_2.u, workDescription + " failed because it threw an exception/error", e);
                    } finally {
                        // work.c runs on every outcome, including cancellation and errors.
                        work.c();
                    }
                    break;

                case 7: {
                    BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) this.e;
                    Context context = (Context) this.d;
                    Intent proxyIntent = (Intent) this.c;
                    try {
                        // Each flag is false when its extra is missing, and that false value then
                        // goes to x5.g_2.a for the matching proxy class.
                        boolean batteryNotLowProxyEnabled = proxyIntent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                        boolean batteryChargingProxyEnabled = proxyIntent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                        boolean storageNotLowProxyEnabled = proxyIntent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                        boolean networkStateProxyEnabled = proxyIntent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
                        String updateMsg = "Updating proxies: " + "BatteryNotLowProxy enabled (" + batteryNotLowProxyEnabled + "), BatteryChargingProxy enabled (" + batteryChargingProxyEnabled + "), StorageNotLowProxy (" + storageNotLowProxyEnabled + "), NetworkStateProxy enabled (" + networkStateProxyEnabled + ")";
                        androidx.work.s_2.c().a(ConstraintProxyUpdateReceiver.a, updateMsg);
                        x5.g_2.a(context, ConstraintProxy.BatteryNotLowProxy.class, batteryNotLowProxyEnabled);
                        x5.g_2.a(context, ConstraintProxy.BatteryChargingProxy.class, batteryChargingProxyEnabled);
                        x5.g_2.a(context, ConstraintProxy.StorageNotLowProxy.class, storageNotLowProxyEnabled);
                        x5.g_2.a(context, ConstraintProxy.NetworkStateProxy.class, networkStateProxyEnabled);
                    } finally {
                        // Calling finish in finally releases the pending broadcast result even if
                        // one of the toggles throws.
                        pendingResult.finish();
                    }
                    break;
                }

                case 8:
                    Object callResult = null;
                    try {
                        // An exception from call leaves callResult null, and that null is still
                        // posted to the Handler together with the a0_2 of kind 16 and d.
                        callResult = ((t0.d_2) this.c).call();
                    } catch (Exception e) {
                    }
                    ((Handler) this.e).post(
                            new com.google.common.util.concurrent.a0_2(16, (t0.e_2) this.d, callResult));
                    break;

                case 9:
                    com.tp.adx.sdk.ui.r_2 adView = (com.tp.adx.sdk.ui.r_2) this.e;
                    VastVideoConfig vastVideoConfig = (VastVideoConfig) this.c;
                    ViewGroup viewGroup = (ViewGroup) this.d;
                    if (vastVideoConfig != null && viewGroup != null) {
                        try {
                            // An empty disk media URL picks a display creative; otherwise a video
                            // creative is used, which also turns on media events and skippable
                            // properties below.
                            boolean mediaUrlEmpty = TextUtils.isEmpty(vastVideoConfig.getDiskMediaFileUrl());
                            adView.l = AdSessionUtil.getNativeAdSession(GlobalInner.getInstance().getContext(),
                                    vastVideoConfig.getViewabilityVendors(),
                                    null, mediaUrlEmpty ? CreativeType.NATIVE_DISPLAY : CreativeType.VIDEO);
                            if (adView.l != null) {
                                adView.m = AdEvents.createAdEvents(adView.l);
                                adView.n = MediaEvents.createMediaEvents(adView.l);
                                if (!mediaUrlEmpty && adView.f != null) {
                                    adView.f.setMediaEvent(adView.l, adView.n);
                                }
                                if (viewGroup != null) {
                                    adView.l.registerAdView(viewGroup);
                                    if (adView.l != null) {
                                        ArrayList<View> obstructionViews = adView.a;
                                        if (obstructionViews != null) {
                                            for (View view : obstructionViews) {
                                                // Registers every non-null view in adView.a, except
                                                // adView.f, as an OTHER friendly obstruction.
                                                if (view != null && view != adView.f) {
                                                    adView.l.addFriendlyObstruction(view,
                                                            FriendlyObstructionPurpose.OTHER,
                                                            null);
                                                }
                                            }
                                        }
                                    }
                                    // The session starts only after the view and obstructions are
                                    // registered, and then loaded is reported once.
                                    adView.l.start();
                                    if (adView.m != null) {
                                        if (!mediaUrlEmpty) {
                                            VastProperties vastProperties = VastProperties.createVastPropertiesForSkippableMedia(
                                                    adView.u, true, Position.STANDALONE);
                                            adView.m.loaded(vastProperties);
                                        } else {
                                            adView.m.loaded();
                                        }
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            // Any failure during setup is only logged, and the adView fields keep
                            // whatever values were set before it.
                            Log.d("InnerInterSplash", "setupAdSession failed", e);
                        }
                    }
                    break;

                case 10:
                    ta.e_2 logger = (ta.e_2) this.c;
                    Context ctx = (Context) this.e;
                    // Every branch below reports through this single callback, which wraps this
                    // runnable.
                    u2.a_2 callback = new u2.a_2(this);
                    try {
                        // Chooses the lookup by the string in d. r7.q_2 gets a different kind
                        // number for each group of strings, and a string that matches no case only
                        // logs through logger.c.
                        switch ((String) this.d) {
                            case "SAMSUNG":
                                new r7.q_2(ctx, 9).a(callback);
                                break;
                            case "MOTOLORA":
                            case "LENOVO":
                                new r7.q_2(ctx, 6).a(callback);
                                break;
                            case "HUAWEI":
                                u5.h_2 oaidHelper = new u5.h_2();
                                oaidHelper.b = ctx;
                                oaidHelper.e = callback;
                                oaidHelper.b();
                                break;
                            case "MEIZU":
                                try {
                                    // Checks whether the provider package is installed, but a
                                    // failure is only printed and the query still runs.
                                    ctx.getPackageManager().getPackageInfo(
                                            "com.meizu.flyme.openidsdk", 0);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                Uri uri = Uri.parse("content://com.meizu.flyme.openidsdk/");
                                String oaid = null;
                                ContentResolver resolver = ctx.getContentResolver();
                                String sError = "Empty";
                                Cursor cursor = null;
                                try {
                                    // Queries the provider with oaid as the selection argument and
                                    // reads the value column of the first row.
                                    cursor = resolver.query(
                                            uri, null, null, new String[]{"oaid"}, null);
                                    if (cursor != null && !cursor.isClosed()) {
                                        cursor.moveToFirst();
                                        int columnIndex1 = cursor.getColumnIndex("value");
                                        if (columnIndex1 > 0) {
                                            oaid = cursor.getString(columnIndex1);
                                        }
                                    }
                                    // callback.b gets false and the value read, which may be null.
                                    // If that value is empty, callback.a then gets the error text,
                                    // which stays "Empty" when nothing threw.
                                    callback.b(false, oaid);
                                } catch (Throwable t) {
                                    sError = t.getMessage();
                                } finally {
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                }
                                if (TextUtils.isEmpty(oaid)) {
                                    callback.a(sError);
                                }
                                break;
                            case "ASUS":
                                new r7.q_2(ctx, 7).a(callback);
                                break;
                            case "OPPO":
                            case "ONEPLUS":
                                new r7.q_2(ctx, 8).a(callback);
                                break;
                            default:
                                logger.c("TradPlus get oaid failded");
                        }
                    } catch (Throwable e) {
                        // An exception from any branch reaches logger.c only as its message.
                        String errorMsg = e.getMessage();
                        logger.c(errorMsg);
                    }
                    break;

                case 11:
                    // Looks up the spec by the id in d, and only specs whose b() returns true are
                    // tracked.
                    w5.j_2 workSpec = ((WorkDatabase) this.c).n().getWorkSpec((String) this.d);
                    if (workSpec != null && workSpec.b()) {
                        // Under the lock e, stores the spec by id, adds it to list i, then hands
                        // the whole list to j.b.
                        synchronized (((v5.b_2) this.e).e) {
                            ((v5.b_2) this.e).h.put((String) this.d, workSpec);
                            ((v5.b_2) this.e).i.add(workSpec);
                            ((v5.b_2) this.e).j.b(((v5.b_2) this.e).i);
                        }
                    }
                    break;

                case 12:
                    w9.c_2 headerBehavior = (w9.c_2) this.e;
                    CoordinatorLayout parent = (CoordinatorLayout) this.c;
                    View header = (View) this.d;
                    // Stops without posting again if the header or the scroller is missing.
                    if (header == null) break;
                    OverScroller scroller = headerBehavior.e;
                    if (scroller == null) break;
                    // While the scroller is still moving, moves the header to the current y and
                    // posts this runnable again for the next animation frame.
                    if (scroller.computeScrollOffset()) {
                        headerBehavior.A(parent, header, headerBehavior.e.getCurrY());
                        header.postOnAnimation(this);
                    } else {
                        // Once the scroll ends, the header is cast to AppBarLayout, so this case
                        // only works for that view type.
                        AppBarLayout appBarLayout = (AppBarLayout) header;
                        ((AppBarLayout.BaseBehavior) headerBehavior).G(parent, appBarLayout);
                        if (appBarLayout.l) {
                            appBarLayout.e(appBarLayout.f(AppBarLayout.BaseBehavior.D(parent)));
                        }
                    }
                    break;

                // Any other kind calls g on the f of the o5.l in c, passing the string in d and
                // the a0.c_2 in e.
                default:
                    ((o5.l) this.c).f.g((String) this.d, (a0.c_2) this.e);
            }
        } catch (Throwable e) {
            // Goes through the generic helper below so that checked exceptions leave run unchanged
            // without being wrapped.
            throw rethrowUnchecked(e);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable be thrown without a throws clause. The
     * method never returns, and its return type only lets callers write throw in front of it.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        throw (T) t;
    }
}
