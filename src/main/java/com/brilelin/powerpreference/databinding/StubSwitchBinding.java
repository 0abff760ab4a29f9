/*
 * Wraps the stub_switch layout, whose root is a single SwitchCompat, and exposes that switch both
 * through getRoot and as switchBtn.
 */
package com.brilelin.powerpreference.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import androidx.viewbinding.ViewBinding;

import com.brilelin.powerpreference.R;

public final class StubSwitchBinding implements ViewBinding {
    @NonNull
    private final SwitchCompat rootView;

    /**
     * Refers to the same object as rootView, so any change made through either reference affects
     * the one switch.
     */
    @NonNull
    public final SwitchCompat switchBtn;

    private StubSwitchBinding(@NonNull SwitchCompat rootView, @NonNull SwitchCompat switchBtn) {
        this.rootView = rootView;
        this.switchBtn = switchBtn;
    }

    @Override
    @NonNull
    public SwitchCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static StubSwitchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StubSwitchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Layout params come from parent. When attachToParent is true, parent must be non-null or
        // addView throws.
        View root = inflater.inflate(R.layout.stub_switch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StubSwitchBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The switch_btn id belongs to the root itself, so no child lookup is done. The root is
        // cast once and stored in both fields, and a root that is not a SwitchCompat throws
        // ClassCastException.
        SwitchCompat switchBtn = (SwitchCompat) rootView;
        return new StubSwitchBinding((SwitchCompat) rootView, switchBtn);
    }
}
