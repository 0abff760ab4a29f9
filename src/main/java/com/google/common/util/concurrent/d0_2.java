/*
 * A Runnable whose kind b selects a startup task: kind 0 does nothing, kind 1 stores the
 * advertising id in v0_2.d, kind 2 builds a device record and passes it to the tracking SDK, and
 * any other kind initializes EmojiCompat inside a trace section when an instance exists. Each task
 * catches or logs its own failures, except the EmojiCompat path, which rethrows after closing the
 * trace section.
 */
package com.google.common.util.concurrent;

import ads.ViewUtils;
import android.os.Build;
import android.os.Trace;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;

import androidx.room.v0_2;

import com.transsion.athena.data.TrackData;

import athena.AthenaSdk;
import constants.Constants;
import debug.DebugLog;
import emoji.EmojiCompat;
import hashing.Hashing;
import launch.LaunchIdList;
import app.support.TrackLog;
import tracing.EmojiCompatInitializer;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class d0_2 implements Runnable {
    
    public final int b;

    public d0_2(int kind) {
        this.b = kind;
    }

    private final void a() {}

    @Override
    public final void run() {
    	switch (this.b) {
    		case 0: return;
    		case 1:
    			try {
                    // Any exception from the lookup is printed and leaves v0_2.d unchanged.
                    v0_2.d = ViewUtils.getAdvertisingInfo(w_2.F()).id;
                    DebugLog.log("advertisingId is " + v0_2.d);
                } catch (Exception e) {
                    e.printStackTrace();
                }
    			return;
    		case 2:
                // With the SDK disabled no record is built and only a log line is written.
                if (!AthenaSdk.isEnabled()) {
                    TrackLog.info("Athena SDK isAthenaEnable = false");
                }
                else {
                    final TrackData trackData = new TrackData();
                    // The "iid" and "iid2" entries are added only on API 29 and above, and only
                    // when checkCallingOrSelfPermission returns 0, which is PERMISSION_GRANTED.
                    if (Build.VERSION.SDK_INT >= 29) {
                    	String defaultName = Constants.DEFAULT_NAME;
                        if (AthenaSdk.context.checkCallingOrSelfPermission("android.permission.READ_PRIVILEGED_PHONE_STATE") == 0) {
                            trackData.e("iid", w_2.b(0));
                            trackData.e("iid2", w_2.b(1));
                        }
                    }
                    else {
                    	String defaultName = Constants.DEFAULT_NAME;
                    }
                    // "isd" and "isd2" first get the values for 1 and 2 here; the subscription
                    // loop below may overwrite them per slot.
                    if (AthenaSdk.hasSim()) {
                        trackData.e("isd", w_2.f(1));
                        trackData.e("isd2", w_2.f(2));
                    }
                    // "aid" uses the same API level and permission gate as the iid entries.
                    if (Build.VERSION.SDK_INT >= 29 && AthenaSdk.context.checkCallingOrSelfPermission("android.permission.READ_PRIVILEGED_PHONE_STATE") == 0) {
                        trackData.e("aid", w_2.c());
                    }
                    final StringBuilder sb = new StringBuilder();
                    FileInputStream fileInputStream = null;
                    try {
                        // The file is read one byte at a time and each byte goes through x_2.d
                        // before being appended.
                        final byte[] d = new byte[1];
                        fileInputStream = new FileInputStream(new File("proc/rid"));
                        while (fileInputStream.read(d) != -1) {
                            sb.append(x_2.d(d));
                        }
                    }
                    catch (Exception ex2) {
                        // The chip id stays empty when it cannot be read.
                    }
                    finally {
                        if (fileInputStream != null) {
                            try {
                                // A close failure is logged and not rethrown.
                                fileInputStream.close();
                            }
                            catch (Exception ex4) {
                                TrackLog.error(ex4.getMessage());
                            }
                        }
                    }
                    final String string = sb.toString();
                    String hash;
                    // The hash call is skipped when nothing was read.
                    if (TextUtils.isEmpty((CharSequence)string)) {
                        hash = "";
                    }
                    else {
                        hash = Hashing.hash(string);
                    }
                    trackData.e("chip", hash);
                    trackData.e("sn", w_2.y());
                    try {
                        final List<SubscriptionInfo> activeSubscriptionInfoList = ((SubscriptionManager)AthenaSdk.context.getSystemService("telephony_subscription_service")).getActiveSubscriptionInfoList();
                        // A SIM slot index of 0 sets "isd" and 1 sets "isd2", each looked up by
                        // the subscription's own id and only while hasSim is true; other slots are
                        // skipped, and a null list or an exception keeps the earlier values.
                        if (activeSubscriptionInfoList != null && activeSubscriptionInfoList.size() > 0) {
                            for (final SubscriptionInfo subscriptionInfo : activeSubscriptionInfoList) {
                                if (subscriptionInfo.getSimSlotIndex() == 0 && AthenaSdk.hasSim()) {
                                    trackData.e("isd", w_2.f(subscriptionInfo.getSubscriptionId()));
                                }
                                else {
                                    if (subscriptionInfo.getSimSlotIndex() != 1 || !AthenaSdk.hasSim()) {
                                        continue;
                                    }
                                    trackData.e("isd2", w_2.f(subscriptionInfo.getSubscriptionId()));
                                }
                            }
                        }
                    }
                    catch (Exception ex5) {
                        TrackLog.error(ex5.getMessage());
                    }
                    // The same id 9999 selects the tracker and is passed again to track.
                    final Integer deviceTrackAppId = 9999;
                    AthenaSdk.getTracker((long)deviceTrackAppId).track("device", trackData, (long)deviceTrackAppId);
                }
                
                if (!(0L > 0L)) {
                    return;
                }
                final AthenaSdk instance = AthenaSdk.instance;
                if (!AthenaSdk.isEnabled()) {
                    TrackLog.info("Athena SDK isAthenaEnable = false");
                    return;
                }
                for (final Integer appId : (CopyOnWriteArrayList<Integer>) LaunchIdList.list) {
                    if (appId.intValue() != 9999) {
                        instance.track("app_launch", null, appId.intValue());
                    }
                }
                return;
    		default: {
    			try {
					// The trace section begins before the instance check, and endSection runs on
					// both the normal and the throwing path so the section is always closed.
					Method waitOnMainThread = EmojiCompatInitializer.initMethod;
					Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
					boolean isEmojiCompatExisted = EmojiCompat.instance != null;
					// initialize is called only when EmojiCompat.instance is already set;
					// otherwise only the trace section is recorded.
					if (isEmojiCompatExisted) {
						EmojiCompat.getInstance().initialize();
					}
    			} catch (Throwable e) {
    				Method waitOnMainThread = EmojiCompatInitializer.initMethod;
    				Trace.endSection();
    				throw e;
				}
    			Trace.endSection();
    			return;
    		}
    	}
    }
}
