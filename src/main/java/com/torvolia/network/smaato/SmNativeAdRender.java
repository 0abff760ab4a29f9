/*
 * Adapts the views a publisher registered in a TUNativePrepareInfo to Smaato's NativeAdView, which
 * asks for one view per asset slot. Title, description and call-to-action come from the prepare
 * info and are passed on only when they are TextViews. Rich media and video both point at the one
 * host view, and every other slot returns null.
 */
package com.torvolia.network.smaato;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.smaato.sdk.nativead.NativeAdView;
import com.torvolia.nativead.api.TUNativePrepareInfo;

public class SmNativeAdRender implements NativeAdView {
    private final TUNativePrepareInfo prepareInfo;
    private final View hostView;

    public SmNativeAdRender(TUNativePrepareInfo prepareInfo, View hostView) {
        this.prepareInfo = prepareInfo;
        this.hostView = hostView;
    }

    @Nullable
    @Override
    public TextView ctaView() {
        // A registered view that is not a TextView, or no view at all, yields null instead of
        // failing on the cast.
        View ctaView = prepareInfo.getCtaView();
        if (ctaView instanceof TextView) {
            return (TextView) ctaView;
        }
        return null;
    }

    @Nullable
    @Override
    public View iconView() {
        return null;
    }

    @Nullable
    @Override
    public View mediaView() {
        return null;
    }

    @Nullable
    @Override
    public View privacyView() {
        return null;
    }

    @Nullable
    @Override
    public View ratingView() {
        return null;
    }

    @Nullable
    @Override
    public View richMediaView() {
        // The same host view is handed out as the rich-media container here and as the video
        // container in videoView.
        return hostView;
    }

    @Nullable
    @Override
    public TextView sponsoredView() {
        return null;
    }

    @Nullable
    @Override
    public TextView textView() {
        View descView = prepareInfo.getDescView();
        if (descView instanceof TextView) {
            return (TextView) descView;
        }
        return null;
    }

    @Nullable
    @Override
    public TextView titleView() {
        View titleView = prepareInfo.getTitleView();
        if (titleView instanceof TextView) {
            return (TextView) titleView;
        }
        return null;
    }

    @Nullable
    @Override
    public View videoView() {
        return hostView;
    }
}
