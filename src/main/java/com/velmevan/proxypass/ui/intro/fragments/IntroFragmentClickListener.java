/*
 * Click handler for the intro screen, where index picks the target: 0 opens the policy screen with
 * fileName "privacy", 1 with "terms", and any other value follows action_first_load with no
 * arguments. Each branch fetches the fragment's NavController and returns after its single
 * navigation attempt.
 */
package com.velmevan.proxypass.ui.intro.fragments;

import android.os.Bundle;
import android.view.View;

import com.velmevan.proxypass.R;
import com.velmevan.proxypass.ui.base.BaseFragment;

import androidx.navigation.NavController;

import java.util.HashMap;

public final class IntroFragmentClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; negative or large values take the default branch.
     */
    public final int index;
    public final IntroFragment fragment;

    public IntroFragmentClickListener(IntroFragment fragment, int i) {
        this.index = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view){
        switch (this.index) {
            case 0:
                {
                    BaseFragment fragment = this.fragment;
                    // NavController.navigate throws IllegalArgumentException when the action
                    // cannot be resolved from the current destination, and the catch below absorbs
                    // it.
                    try {
                        // Both policy links use action_show_policies and differ only in the
                        // "fileName" argument that DisplayFragment reads.
                        NavController navController = (NavController) fragment.navController.getValue();
                        HashMap hashMap = new HashMap();
                        hashMap.put("fileName", "privacy");
                        Bundle bundle = new Bundle();
                        // The key was just put, so the bundle always ends up holding one string,
                        // for example fileName = "privacy".
                        if (hashMap.containsKey("fileName")) {
                            bundle.putString("fileName", (String) hashMap.get("fileName"));
                        }
                        // Null NavOptions leaves the action's own navigation options in force.
                        navController.navigate(R.id.action_show_policies, bundle, null);
                    } catch (IllegalArgumentException e) {
                        // Navigation failed; stay on the current screen.
                    }
                    return;
                }
            case 1:
                {
                    BaseFragment fragment = this.fragment;
                    try {
                        NavController navController = (NavController) fragment.navController.getValue();
                        HashMap hashMap = new HashMap();
                        // Same steps as the privacy branch; only the value differs, giving
                        // fileName = "terms".
                        hashMap.put("fileName", "terms");
                        Bundle bundle = new Bundle();
                        if (hashMap.containsKey("fileName")) {
                            bundle.putString("fileName", (String) hashMap.get("fileName"));
                        }
                        navController.navigate(R.id.action_show_policies, bundle, null);
                    } catch (IllegalArgumentException e) {
                        // Navigation failed; stay on the current screen.
                    }
                    return;
                }
            default:
                {
                    BaseFragment fragment = this.fragment;
                    // No bundle is passed, so the first-load destination gets no arguments from
                    // here.
                    try {
                        ((NavController) fragment.navController.getValue()).navigate(R.id.action_first_load, null, null);
                    } catch (IllegalArgumentException e) {
                        // Navigation failed; stay on the current screen.
                    }
                    return;
                }
        }
    }
}
