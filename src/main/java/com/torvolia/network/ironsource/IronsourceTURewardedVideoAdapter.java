/*
 * Adapts ironSource rewarded video to the mediation's CustomRewardVideoAdapter contract.
 * loadCustomNetworkAd checks the server keys and a shared show-time gate, initializes the SDK
 * through the IronsourceTUInitManager singleton, and only then loads. The load path depends on
 * payload: a non-empty payload builds and loads a RewardedAd, while an empty one uses the
 * ISDemandOnly calls keyed by instanceId. isAdReady and show use the same split. The notify*
 * methods forward SDK events to mLoadListener or mImpressionListener and reset the singleton's
 * mVideoAdLastShowTime.
 */
package com.torvolia.network.ironsource;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.torvolia.core.api.MediationInitCallback;
import com.torvolia.core.api.TUBidRequestInfoListener;
import com.torvolia.core.api.TUCustomLoadListener;
import com.torvolia.core.api.TUInitMediation;
import com.torvolia.core.api.TUSDK;
import com.torvolia.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.torvolia.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;
import com.unity3d.ironsourceads.rewarded.RewardedAd;

import java.util.Map;

public class IronsourceTURewardedVideoAdapter extends CustomRewardVideoAdapter implements IronsourceTUEventListener {

    /**
     * Set both by loadCustomNetworkAd and by getBidRequestInfo, so the later call wins; used as
     * the demand-only instance and returned as the placement id.
     */
    String instanceId = "";

    /**
     * Null or empty selects the demand-only path in loadAd, isAdReady and show, because
     * TextUtils.isEmpty treats null as empty.
     */
    String payload;

    private final String logTag = getClass().getSimpleName();
    RewardedAd rewardedAd;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        String appKey = TUInitMediation.getStringFromMap(serverExtra, "app_key");
        instanceId = TUInitMediation.getStringFromMap(serverExtra, "instance_id");
        payload = TUInitMediation.getStringFromMap(serverExtra,"payload");

        // Both keys are required; payload is optional.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(instanceId)) {
            notifyLoadFail("", "Ironsource app_key or instance_id is empty.");
            return;
        }
        long currentTime = SystemClock.elapsedRealtime();
        // The gate lives on the shared singleton. If show ran at elapsed time 100000 ms, the value
        // is 105000, so a load at 103000 fails until an impression, close or play failure resets
        // it to 0 or the time passes.
        if (currentTime < IronsourceTUInitManager.getInstance().mVideoAdLastShowTime) {
            notifyLoadFail("", "Ironsource can not load while other interstitial or rewarded video showing.");
            return;
        }

        initSdk(context, serverExtra);
    }

    private void initSdk(Context context, Map<String, Object> serverExtra) {
        // Integration validation runs only when network debug logging is enabled.
        if (TUSDK.isNetworkLogDebug()) {
            IntegrationHelper.validateIntegration(context);
        }

        // The user id is passed to the SDK only when the adapter has one, before init.
        if (!TextUtils.isEmpty(mUserId)) {
            IronSource.setUserId(mUserId);
            IronSource.setDynamicUserId(mUserId);
        }

        // Loading is deferred to the success callback, so no load starts if init fails; the
        // failure is reported as a load error with an empty code.
        IronsourceTUInitManager.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                loadAd(context);
            }

            @Override
            public void onFail(String errorMsg) {
                notifyLoadFail("", errorMsg);
            }
        });
    }

    private void loadAd(Context context) {

        // Bidding payload present: load through the RewardedAd API, otherwise use demand-only loading
        if (!TextUtils.isEmpty(payload)){
            // On this path the context must be an Activity, otherwise the cast throws
            // ClassCastException.
            Activity activity = (Activity) context;
            RewardedAd.Listener listener = new RewardedAd.Listener() {
                @Override
                public void onAdShowSucceeded() {
                    notifyLoaded();
                }

                @Override
                public void onAdShowFailed(IronSourceError ironSourceError) {
                    notifyPlayFail(String.valueOf(ironSourceError.getErrorCode()), ironSourceError.getErrorMessage());
                }

                @Override
                public void onAdClicked() {
                    notifyClick();
                }

                @Override
                public void onAdImpression() {
                    notifyPlayStart();
                }

                @Override
                public void onAdClosed() {
                    notifyClose();
                }

                @Override
                public void onAdRewarded() {
                    notifyReward();
                }
            };

            // The bid payload is handed to the builder as the ad markup; the built ad is kept for
            // isAdReady and show.
            rewardedAd = new RewardedAd.Builder()
                    .withActivity(activity)
                    .withAdm(payload)
                    .withListener(listener)
                    .build();
            rewardedAd.load();
        } else {
            // The key is "rv_" plus the instance id, so instance "5" gives "rv_5"; the same call
            // is repeated in show.
            IronsourceTUInitManager.getInstance().o("rv_" + instanceId, this);

            IronSource.loadISDemandOnlyRewardedVideo(instanceId);
        }

    }

    @Override
    public void notifyLoadFail(String errorCode, String errorMsg) {
        // Listeners may be null, so every notify method checks before forwarding.
        if (mLoadListener != null) {
            mLoadListener.onAdLoadError(errorCode, errorMsg);
        }
    }

    @Override
    public void notifyLoaded() {
        if (mLoadListener != null) {
            mLoadListener.onAdCacheLoaded();
        }
    }

    @Override
    public void notifyClick() {
        if (mImpressionListener != null) {
            mImpressionListener.onRewardedVideoAdPlayClicked();
        }
    }

    @Override
    public void notifyClose() {
        // Clearing the gate lets the next loadCustomNetworkAd pass its time check at once.
        IronsourceTUInitManager.getInstance().mVideoAdLastShowTime = 0;
        if (mImpressionListener != null) {
            mImpressionListener.onRewardedVideoAdPlayEnd();
            mImpressionListener.onRewardedVideoAdClosed();

        }
        // Any Throwable, including a null mActivityRef, is caught and printed, so close reporting
        // above has already happened.
        try {
            if (mActivityRef.get() != null) {
                IronSource.onPause(mActivityRef.get());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyReward() {
        if (mImpressionListener != null) {
            mImpressionListener.onReward();
        }
    }

    @Override
    public void notifyPlayStart() {
        if (mImpressionListener != null) {
            mImpressionListener.onRewardedVideoAdPlayStart();
        }
        // Reset after forwarding, so an impression ends the 5-second gate early.
        IronsourceTUInitManager.getInstance().mVideoAdLastShowTime = 0;
    }

    @Override
    public void notifyPlayEnd() {
    }

    @Override
    public void notifyPlayFail(String errorCode, String errorMsg) {
        IronsourceTUInitManager.getInstance().mVideoAdLastShowTime = 0;
        if (mImpressionListener != null) {
            mImpressionListener.onRewardedVideoAdPlayFailed(errorCode, errorMsg);
        }
    }

    @Override
    public String getNetworkPlacementId() {
        return instanceId;
    }


    @Override
    public void destory() {
        // Clears the SDK's rewarded video server parameters when the adapter is destroyed.
        IronSource.clearRewardedVideoServerParameters();
    }

    @Override
    public TUInitMediation getMediationInitManager() {
        return IronsourceTUInitManager.getInstance();
    }

    @Override
    public boolean setUserDataConsent(Context context, boolean result, boolean isEUTraffic) {
        return IronsourceTUInitManager.getInstance().setUserDataConsent(context,result,isEUTraffic);
    }

    @Override
    public void getBidRequestInfo(Context context, Map<String, Object> requestParams, Map<String, Object> localParams, TUBidRequestInfoListener tuBidRequestInfoListener) {
        // Stored here so a later isAdReady or show on the demand-only path uses this instance.
        instanceId = TUInitMediation.getStringFromMap(requestParams, "instance_id");
        IronsourceTUInitManager.getInstance().o(context, requestParams, tuBidRequestInfoListener, 1);
    }

    @Override
    public boolean isAdReady() {
        // Ready only if a RewardedAd was built and reports ready; before any load rewardedAd is
        // null and this returns false.
        if (!TextUtils.isEmpty(payload)) {
            return rewardedAd != null && rewardedAd.isReadyToShow();
        } else {
            return IronSource.isISDemandOnlyRewardedVideoAvailable(instanceId);
        }

    }

    @Override
    public void show(Activity activity) {
        if (!TextUtils.isEmpty(payload)) {
            if (rewardedAd != null && rewardedAd.isReadyToShow()) {
                rewardedAd.show(activity);
            } else if (mImpressionListener != null) {
                // An unready bidding ad is reported as a play failure with an empty code.
                mImpressionListener.onRewardedVideoAdPlayFailed("", "mRewardedAd is not ReadyToShow");
            }
        } else {
            // When the demand-only ad is not available, show returns without notifying any
            // listener.
            if (isAdReady()) {
                IronsourceTUInitManager.getInstance().refreshRewardedVideoDelegate();
                IronsourceTUInitManager.getInstance().o("rv_" + instanceId, this);
                // Sets the gate 5000 ms ahead, e.g. elapsed 200000 gives 205000, blocking loads
                // until playback starts, fails or closes.
                IronsourceTUInitManager.getInstance().mVideoAdLastShowTime = SystemClock.elapsedRealtime() + 5 * 1000L;
                IronSource.showISDemandOnlyRewardedVideo(instanceId);
            }
        }

    }

    @Override
    public String getNetworkSDKVersion() {
        return IronsourceTUInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public String getNetworkName() {
        return IronsourceTUInitManager.getInstance().getNetworkName();
    }
}
