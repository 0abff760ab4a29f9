/*
 * Loads a Smaato native ad for the mediation layer and reports the outcome through the base
 * adapter's mLoadListener. loadCustomNetworkAd reads the unit id and an optional payload from the
 * server extras and initializes the SDK through the shared SmTUInitManager singleton. Only after
 * that succeeds does it call requestNativeAd; the placementId and payload fields carry state
 * between those two steps. The request needs an Activity context, and a loaded ad is kept only if
 * it has image assets. Smaato's impression, click and TTL-expiry callbacks are then forwarded to
 * the stored SmTUNativeAd.
 */
package com.torvolia.network.smaato;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.lifecycle.Lifecycling;
import com.smaato.sdk.nativead.NativeAd;
import com.smaato.sdk.nativead.NativeAdError;
import com.smaato.sdk.nativead.NativeAdRenderer;
import com.smaato.sdk.nativead.NativeAdRequest;
import com.torvolia.core.api.MediationInitCallback;
import com.torvolia.core.api.TUBidRequestInfoListener;
import com.torvolia.core.api.TUCustomLoadListener;
import com.torvolia.core.api.TUInitMediation;
import com.torvolia.nativead.unitgroup.api.CustomNativeAd;
import com.torvolia.nativead.unitgroup.api.CustomNativeAdapter;

import java.util.Map;

public class SmTUAdapter extends CustomNativeAdapter {

    public static final String TAG = "SmTUAdapter";

    /**
     * Both are overwritten on each load from serverExtras. An empty payload means the request goes
     * out without a unique id.
     */
    private String payload;
    private String placementId;
    /**
     * Null until an ad with images loads. The impression, click and TTL callbacks read it and do
     * nothing while it is null.
     */
    private CustomNativeAd nativeAd;

    @Override
    public void destory() {

    }

    @Override
    public void getBidRequestInfo(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, TUBidRequestInfoListener bidRequestInfoListener) {
        // Bid request info is produced entirely by the shared init manager.
        SmTUInitManager.getInstance().requestBidInfo(context, serverExtras, false, bidRequestInfoListener);
    }

    @Override
    public String getNetworkName() {
        return SmTUInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        return placementId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return SmTUInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public boolean setUserDataConsent(Context context, boolean isEUTraffic, boolean canCollectPersonaliedData) {
        return SmTUInitManager.getInstance().setUserDataConsent(context, isEUTraffic, canCollectPersonaliedData);
    }

    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        placementId = TUInitMediation.getStringFromMap(serverExtras, "unit_id");
        payload = TUInitMediation.getStringFromMap(serverExtras, "payload");
        // A null or empty unit id, or a null context, ends the load with an error before the SDK
        // is touched.
        if (!TextUtils.isEmpty(placementId) && context != null) {

            // The application context goes to SDK init, but the original context is captured for
            // requestNativeAd, because the ad request needs an Activity.
            final Context ctx = context.getApplicationContext();
            SmTUInitManager.getInstance().initSDK(ctx, serverExtras, new MediationInitCallback() {
                @Override
                public void onSuccess() {
                    requestNativeAd(context);
                }

                @Override
                public void onFail(String message) {
                    // An init failure ends the load, and the init manager's message is forwarded
                    // with an empty error code.
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("", message);
                    }
                }
            });

        } else {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", "smaato: unit_id or context is empty");
                }
        }
    }

    private void requestNativeAd(final Context context) {
        // Other contexts are rejected because Lifecycling.of below wraps an Activity.
        if (context instanceof Activity) {
            final NativeAdRequest.Builder builder = NativeAdRequest.builder();
            builder.adSpaceId(placementId);
            builder.shouldReturnUrlsForImageAssets(true);
            // With a payload, the request is tied to the id the init manager derives from it. If
            // that id comes back empty, the load fails rather than requesting without it.
            if (!TextUtils.isEmpty(payload)) {
                String uniqueId = SmTUInitManager.getInstance().createUniqueId(payload);
                if (!TextUtils.isEmpty(uniqueId)) {
                    builder.uniqueUBId(uniqueId);
                } else {
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("", "sts is load success but uniqueId is create fail");
                    }
                    return;
                }
            }
            final NativeAdRequest nativeAdRequest = builder.build();
            final NativeAd.Listener listener = new NativeAd.Listener() {
                @Override
                public void onAdLoaded(@NonNull NativeAd nativeAd, @NonNull NativeAdRenderer renderer) {
                    try {
                        // Only ads with at least one image asset are accepted, and an ad without
                        // images is reported as an error. Any exception while reading the assets
                        // or building SmTUNativeAd also becomes a load error carrying its message.
                        if (!renderer.getAssets().images().isEmpty()) {
                            SmTUAdapter.this.nativeAd = new SmTUNativeAd(context, renderer);
                            if (mLoadListener != null) {
                                mLoadListener.onAdCacheLoaded(SmTUAdapter.this.nativeAd);
                            }
                        } else {
                            if (mLoadListener != null) {
                                mLoadListener.onAdLoadError("", "smaato onAdLoaded but not image type");
                            }
                        }
                    } catch (Exception e) {
                        if (mLoadListener != null) {
                            mLoadListener.onAdLoadError("", e.getMessage());
                        }
                    }
                }

                @Override
                public void onAdFailedToLoad(@NonNull NativeAd nativeAd, @NonNull NativeAdError nativeAdError) {
                    if (mLoadListener != null) {
                        // The SDK error's string form is passed on as the message, with an empty
                        // error code.
                        mLoadListener.onAdLoadError("", nativeAdError.toString());
                    }
                }

                @Override
                public void onAdImpressed(@NonNull NativeAd nativeAd) {
                    // Callbacks can arrive for an ad that was never stored, such as one rejected
                    // for lacking images, so the null check skips them.
                    if (SmTUAdapter.this.nativeAd != null) {
                        SmTUAdapter.this.nativeAd.notifyAdImpression();
                    }
                }

                @Override
                public void onAdClicked(@NonNull NativeAd nativeAd) {
                    if (SmTUAdapter.this.nativeAd != null) {
                        SmTUAdapter.this.nativeAd.notifyAdClicked();
                    }
                }

                // Only SmTUNativeAd has setReady, hence the instanceof check. A null field fails
                // that check and is skipped.
                @Override
                public void onTtlExpired(@NonNull NativeAd nativeAd) {
                    // The loaded ad is no longer usable once its TTL expires
                    if (SmTUAdapter.this.nativeAd instanceof SmTUNativeAd) {
                        ((SmTUNativeAd) SmTUAdapter.this.nativeAd).setReady(false);
                    }
                }
            };

            // The load is bound to the Activity's lifecycle, and every result arrives on the
            // listener built above.
            NativeAd.loadAd(Lifecycling.of((Activity) context), nativeAdRequest, listener);
        } else {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "smaato: native context must be activity");
            }
        }
    }
}
