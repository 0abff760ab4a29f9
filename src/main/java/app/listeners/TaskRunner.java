/*
 * Packs many unrelated deferred actions into a single Runnable. The constructor stores an object
 * and an integer kind, and run switches on kind, casts the object to the type that case expects,
 * and performs one call or a short sequence. Cases cover removing BackgroundTracker's hook view,
 * lifecycle event dispatch, player message delivery, calls into third-party SDK classes, and intro
 * and main screen steps such as focus and navigation. A target of the wrong type for its kind
 * fails with ClassCastException at the cast. No state is kept between runs beyond the two final
 * fields.
 */
package app.listeners;

import viewutil.ViewUtils;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.h0_2;
import androidx.lifecycle.w0_2;
import androidx.lifecycle.w_2;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.PlayerMessage;
import androidx.room.f1;
import androidx.room.j1_2;

import app.support.ProgressHolder;

import com.cloud.hisavana.sdk.api.listener.AdCallback;
import com.cloud.hisavana.sdk.api.listener.AdListener;
import com.cloud.hisavana.sdk.api.view.TNativeView;
import com.cloud.hisavana.sdk.common.widget.video.AdVideoView;
import com.cloud.hisavana.sdk.manager.VideoMeasureManager;
import com.cloud.hisavana.sdk.p0_2;
import com.cloud.sdk.commonutil.athena.SensorUtil;
import com.google.android.exoplayer2.m1_2;
import com.google.android.exoplayer2.source.hls.l;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.internal.NavigationMenuItemView;
import com.google.android.material.navigation.NavigationView;
import com.velmevan.ads.BannerAds;
import com.velmevan.ads.adapters.hisavana.HiSavanaNativeAd;
import com.velmevan.proxypass.R;
import com.velmevan.proxypass.ui.base.BaseActivity;
import com.velmevan.proxypass.ui.intro.IntroActivity;
import com.velmevan.proxypass.ui.intro.fragments.FirstLoadFragment;
import com.velmevan.proxypass.ui.intro.fragments.IntroFragment;
import com.velmevan.proxypass.ui.main.MainActivity;
import com.velmevan.proxypass.ui.main.fragments.AllowedAppsFragment;
import com.velmevan.proxypass.ui.main.fragments.MainFragment;
import com.mbridge.msdk.config.component.style.StyleCpt;
import com.mbridge.msdk.config.dynamic.baseview.cusview.MoreOfferContainerView;
import com.tradplus.ads.base.config.UserImpEcpmManager;

import databinding.ActivityMainBinding;
import databinding.AllowedAppsBinding;
import databinding.FirstLoadBinding;
import databinding.FragmentMainBinding;
import databinding.IntroBinding;

import progress.ProgressController;

import kotlinx.coroutines.b0_2;

import update.UpdatableItem;

import errorlog.ErrorLogger;

import log.Logger2;

// Runs one of several deferred actions on its target, selected by kind.
public final class TaskRunner implements Runnable {
    /**
     * Selects the switch case; any value outside 0 to 28, including negatives, runs the default
     * case.
     */
    public final int kind;
    /**
     * The object the chosen case acts on; it must be of the type that case casts to.
     */
    public final Object target;

    public TaskRunner(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public TaskRunner(Handler.Callback callback, Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Undoes the addView done in BackgroundTracker's constructor; if the view has no
                // ViewGroup parent, for example because it is already detached, nothing happens.
                View view = ((BackgroundTracker) this.target).view;
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                    return;
                }
                return;
            case 1:
                ((UpdatableItem) this.target).update();
                return;
            case 2:
                MaterialButton.a((MaterialButton) this.target);
                return;
            case 3:
                w0_2 owner = (w0_2) this.target;
                h0_2 registry = owner.g;
                int activeCount = owner.c;
                // If owner.c is 0, d is marked and ON_PAUSE is dispatched to registry g. Then, if
                // b is also 0 and d is set, whether now or by an earlier run, ON_STOP is
                // dispatched and e is set. With c and b both 0, both events fire in order, pause
                // before stop.
                if (activeCount == 0) {
                    owner.d = true;
                    registry.c(w_2.ON_PAUSE);
                }
                if (owner.b == 0 && owner.d) {
                    registry.c(w_2.ON_STOP);
                    owner.e = true;
                    return;
                }
                return;
            case 4:
                PlayerMessage message = (PlayerMessage) this.target;
                try {
                    // waits for the message's lock before delivery
                    synchronized (message) {
                    }
                    // b(true) sits in finally, so it runs even when the handler throws. An
                    // ExoPlaybackException from the handler is then logged and rethrown wrapped in
                    // RuntimeException, so it is never silently dropped.
                    try {
                        message.a.handleMessage(message.d, message.e);
                    } finally {
                        message.b(true);
                    }
                    return;
                } catch (ExoPlaybackException exception) {
                    Logger2.log("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", exception);
                    throw new RuntimeException(exception);
                }
            case 5:
                j1_2 tracker = (j1_2) this.target;
                // c is read before the flag change, as a snapshot.
                boolean hasPending = tracker.c > 0;
                // compareAndSet is evaluated first, so flag o becomes true on the first run even
                // when c is 0. The coroutine launch happens only when this call made that change
                // and c was positive, so later runs that find o already true never launch.
                if (tracker.o.compareAndSet(false, true) && hasPending) {
                    b0_2.x(tracker.l.getCoroutineScope(), tracker.r, new f1(tracker, null), 2);
                    return;
                }
                return;
            case 6:
                ProgressController progressController = ((ProgressHolder) this.target).controller;
                // With no controller there is nothing to reset.
                if (progressController != null) {
                    progressController.setProgress(0, false);
                    return;
                }
                return;
            case 7:
                ((CarouselLayoutManager) this.target).requestLayout();
                return;
            // Kinds 8 to 12 each hand the target to one static method of a third-party class; the
            // behavior lives entirely in that method.
            case 8:
                AdCallback.c((AdListener) this.target);
                return;
            case 9:
                AdVideoView.a((AdVideoView) this.target);
                return;
            case 10:
                VideoMeasureManager.c((p0_2) this.target);
                return;
            case 11:
                com.cloud.hisavana.sdk.manager.a_2.d((com.cloud.hisavana.sdk.manager.a_2) this.target);
                return;
            case 12:
                SensorUtil.a((SensorUtil) this.target);
                return;
            case 13:
                // Same delivery pattern as case 4, using the other player library's message and
                // exception types and logging through ErrorLogger instead of Logger2.
                com.google.android.exoplayer2.PlayerMessage playerMessage = (com.google.android.exoplayer2.PlayerMessage) this.target;
                try {
                    // waits for the message's lock before delivery
                    synchronized (playerMessage) {
                    }
                    try {
                        playerMessage.a.handleMessage(playerMessage.d, playerMessage.e);
                    } finally {
                        playerMessage.b(true);
                    }
                    return;
                } catch (com.google.android.exoplayer2.ExoPlaybackException exception) {
                    ErrorLogger.log("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", exception);
                    throw new RuntimeException(exception);
                }
            case 14:
                ((m1_2) this.target).b();
                return;
            case 15:
                ((l) this.target).j();
                return;
            case 16:
                BannerAds.hideGroup((ViewGroup) this.target);
                return;
            case 17:
                ((CardView) this.target).setVisibility(0);
                return;
            case 18:
                HiSavanaNativeAd.relayoutClickView((TNativeView) this.target);
                return;
            case 19:
                FirstLoadFragment firstLoadFragment = (FirstLoadFragment) this.target;
                ((FirstLoadBinding) firstLoadFragment.getBinding()).loadingView.setVisibility(4);
                ViewUtils.show(((FirstLoadBinding) firstLoadFragment.getBinding()).statusText);
                ((FirstLoadBinding) firstLoadFragment.getBinding()).statusText.setText(firstLoadFragment.getString(R.string.first_time_load_success));
                IntroActivity introActivity = (IntroActivity) firstLoadFragment.activity;
                // When activity is null, only the view updates above take effect and no navigation
                // happens.
                if (introActivity != null) {
                    int index = MainActivity.defaultIndex;
                    // Opens MainActivity with the extra from_into_activity set to true, then
                    // finishes the intro activity so it leaves the back stack.
                    Intent intent = new Intent(introActivity, MainActivity.class);
                    intent.putExtra("from_into_activity", true);
                    introActivity.startActivity(intent);
                    introActivity.finish();
                    return;
                }
                return;
            case 20:
                ((IntroBinding) ((IntroFragment) this.target).getBinding()).focusView.requestFocus();
                return;
            case 21:
                BaseActivity activity = (MainActivity) this.target;
                int index = MainActivity.defaultIndex;
                // Looks up the nav_main item inside the drawer's NavigationView; focus is
                // requested only if that item is found.
                NavigationMenuItemView navigationMenuItemView = (NavigationMenuItemView) ((NavigationView) ((ActivityMainBinding) activity.getBinding()).navLayout.navigationView).findViewById(R.id.nav_main);
                if (navigationMenuItemView != null) {
                    navigationMenuItemView.requestFocus();
                    return;
                }
                return;
            case 22:
                ((AllowedAppsBinding) ((AllowedAppsFragment) this.target).getBinding()).focusView.requestFocus();
                return;
            case 23:
                View mainView = ((FragmentMainBinding) ((MainFragment) this.target).getBinding()).focusView;
                // focusView is null-checked here, unlike in cases 20 and 22, where a null
                // focusView would throw.
                if (mainView != null) {
                    mainView.requestFocus();
                    return;
                }
                return;
            case 24:
                // Kinds 24 to 28 likewise forward the target to one static method each, on classes
                // under the same third-party package tree.
                com.mbridge.msdk.config.component.common.network.connect.socket.c_2.a((com.mbridge.msdk.config.component.common.network.connect.socket.c_2) this.target);
                return;
            case 25:
                com.mbridge.msdk.config.component.info.provider.subprovider.a_2.a((com.mbridge.msdk.config.component.info.provider.subprovider.a_2) this.target);
                return;
            case 26:
                com.mbridge.msdk.config.component.status.b_2.a((com.mbridge.msdk.config.component.status.b_2) this.target);
                return;
            case 27:
                StyleCpt.g((StyleCpt) this.target);
                return;
            case 28:
                MoreOfferContainerView.b((MoreOfferContainerView) this.target);
                return;
            default:
                // Any kind not matched above ends up here, so the target must be a
                // UserImpEcpmManager or the cast fails.
                UserImpEcpmManager.a((UserImpEcpmManager) this.target);
                return;
        }
    }
}
