// Stand-in for the TradPlus ad SDK (an ad service, not rebuilt): only the members the app calls;
// every load reports no fill.
package com.tradplus.ads.base.common;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public final class TPImageLoader {
    private static final TPImageLoader INSTANCE = new TPImageLoader();

    public static TPImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(ImageView view, String url) {
        if (view != null && url != null) Glide.with(view).load(url).into(view);
    }
}
