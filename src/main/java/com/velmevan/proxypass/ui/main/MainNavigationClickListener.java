package com.velmevan.proxypass.ui.main;

import android.view.View;

import com.velmevan.proxypass.R;

import bindings.ActivityMainBinding;
import bundles.BundleUtils;
import pairs.ValuePair;

/**
 * Drawer link listener. Index 0 opens the terms and any other value opens the privacy text, both
 * in nav_fragment_display with a single "type" argument.
 */
public final class MainNavigationClickListener implements View.OnClickListener {
    public final int index;
    public final MainActivity activity;

    public MainNavigationClickListener(MainActivity mainActivity, int i) {
        this.index = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        MainActivity mainActivity = this.activity;

        switch (i) {
            case 0:
                ((ActivityMainBinding) mainActivity.getBinding()).drawer.d();
                mainActivity.getNavController().navigate(R.id.nav_fragment_display,
                        BundleUtils.toBundle(new ValuePair("type", "terms")), null);
                return;
            default:
                ((ActivityMainBinding) mainActivity.getBinding()).drawer.d();
                mainActivity.getNavController().navigate(R.id.nav_fragment_display,
                        BundleUtils.toBundle(new ValuePair("type", "privacy")), null);
                return;
        }
    }
}
