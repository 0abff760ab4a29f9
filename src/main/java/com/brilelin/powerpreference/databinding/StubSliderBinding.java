/*
 * Wraps the stub_slider layout, whose root is a single Slider, in a binding that returns that
 * slider from getRoot.
 */
package com.brilelin.powerpreference.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.brilelin.powerpreference.R;
import com.google.android.material.slider.Slider;

public final class StubSliderBinding implements ViewBinding {
    @NonNull
    private final Slider rootView;

    private StubSliderBinding(@NonNull Slider rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public Slider getRoot() {
        return rootView;
    }

    @NonNull
    public static StubSliderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StubSliderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Layout params are taken from parent. A null parent with attachToParent true throws at
        // addView.
        View root = inflater.inflate(R.layout.stub_slider, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StubSliderBinding bind(@NonNull View rootView) {
        // The layout has no child views to look up, so bind only rejects a null root and casts it.
        // A view that is not a Slider throws ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new StubSliderBinding((Slider) rootView);
    }
}
