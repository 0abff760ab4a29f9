package com.velmevan.proxypass.ui.main;

import android.view.View;

import androidx.core.os.BundleKt;

import com.velmevan.proxypass.R;
import com.velmevan.proxypass.databinding.ActivityMainBinding;

import kotlin.Pair;

/**
 * Drawer link listener. Index 0 (the policy button) opens the privacy text and any other value the
 * terms, both in nav_fragment_display with the "fileName" argument that DisplayFragment reads.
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
                ((ActivityMainBinding) mainActivity.getBinding()).mainContainer.close();
                mainActivity.getNavController().navigate(R.id.nav_fragment_display,
                        BundleKt.bundleOf(new Pair<>("fileName", "privacy")), null);
                return;
            default:
                ((ActivityMainBinding) mainActivity.getBinding()).mainContainer.close();
                mainActivity.getNavController().navigate(R.id.nav_fragment_display,
                        BundleKt.bundleOf(new Pair<>("fileName", "terms")), null);
                return;
        }
    }
}
