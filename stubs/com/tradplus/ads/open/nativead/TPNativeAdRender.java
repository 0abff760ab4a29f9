// Stand-in for the TradPlus ad SDK (an ad service, not rebuilt): only the members the app calls;
// every load reports no fill.
package com.tradplus.ads.open.nativead;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;

public abstract class TPNativeAdRender {
    public abstract ViewGroup createAdLayoutView();

    public abstract ViewGroup renderAdView(TPNativeAdView nativeAdView);

    public void setAdChoicesContainer(FrameLayout container, boolean custom) {}

    public void setAdChoiceView(ImageView view, boolean custom) {}

    public void setTitleView(TextView view, boolean clickable) {}

    public void setSubTitleView(TextView view, boolean clickable) {}

    public void setCallToActionView(TextView view, boolean clickable) {}

    public void setIconView(ImageView view, boolean clickable) {}

    public void setImageView(ImageView view, boolean clickable) {}
}
