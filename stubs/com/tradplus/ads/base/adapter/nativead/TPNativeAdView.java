// Stand-in for the TradPlus ad SDK (an ad service, not rebuilt): only the members the app calls;
// every load reports no fill.
package com.tradplus.ads.base.adapter.nativead;

import android.graphics.drawable.Drawable;
import android.view.View;

/** The assets of a loaded native ad. */
public class TPNativeAdView {
    private String title, subTitle, callToAction, iconImageUrl, mainImageUrl, advertiserName;
    private Double starRating;
    private View mediaView, iconView;
    private Drawable mainImage, iconImage;

    public String getTitle() { return title; }
    public void setTitle(String v) { title = v; }
    public String getSubTitle() { return subTitle; }
    public void setSubTitle(String v) { subTitle = v; }
    public String getCallToAction() { return callToAction; }
    public void setCallToAction(String v) { callToAction = v; }
    public String getIconImageUrl() { return iconImageUrl; }
    public void setIconImageUrl(String v) { iconImageUrl = v; }
    public String getMainImageUrl() { return mainImageUrl; }
    public void setMainImageUrl(String v) { mainImageUrl = v; }
    public String getAdvertiserName() { return advertiserName; }
    public void setAdvertiserName(String v) { advertiserName = v; }
    public Double getStarRating() { return starRating; }
    public void setStarRating(Double v) { starRating = v; }
    public View getMediaView() { return mediaView; }
    public void setMediaView(View v) { mediaView = v; }
    public View getIconView() { return iconView; }
    public void setIconView(View v) { iconView = v; }
    public Drawable getMainImage() { return mainImage; }
    public void setMainImage(Drawable v) { mainImage = v; }
    public Drawable getIconImage() { return iconImage; }
    public void setIconImage(Drawable v) { iconImage = v; }
}
