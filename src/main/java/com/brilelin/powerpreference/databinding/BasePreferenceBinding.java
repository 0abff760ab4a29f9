/*
 * Binds the views of the base_preference layout to typed fields, so preference code can reach its
 * title, summary, icon, inner content container and two ViewStub slots without repeating lookups.
 * The inflate overloads load the layout and pass its root to bind. bind looks up each required
 * child by id in a fixed order and builds the holder only once every lookup has succeeded. If a
 * child is missing, the lookup stops at the first absent id and throws a NullPointerException that
 * names it, so callers never get a partly filled binding.
 */
package com.brilelin.powerpreference.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.brilelin.powerpreference.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;

public final class BasePreferenceBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;

    /**
     * Placeholder stub that has not been expanded; it holds no content until something inflates
     * it.
     */
    @NonNull
    public final ViewStub bottomView;

    /**
     * The same MaterialCardView object as rootView, exposed under the container id.
     */
    @NonNull
    public final MaterialCardView container;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final ConstraintLayout innerContentContainer;

    /**
     * Second unexpanded stub slot, located next to the content rather than below it.
     */
    @NonNull
    public final ViewStub sideView;

    @NonNull
    public final AppCompatTextView summary;

    @NonNull
    public final AppCompatTextView title;

    private BasePreferenceBinding(@NonNull MaterialCardView rootView, @NonNull ViewStub bottomView,
            @NonNull MaterialCardView container, @NonNull AppCompatImageView icon,
            @NonNull ConstraintLayout innerContentContainer, @NonNull ViewStub sideView,
            @NonNull AppCompatTextView summary, @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.bottomView = bottomView;
        this.container = container;
        this.icon = icon;
        this.innerContentContainer = innerContentContainer;
        this.sideView = sideView;
        this.summary = summary;
        this.title = title;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static BasePreferenceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BasePreferenceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params from the parent, while
        // attaching is done separately with addView. If attachToParent is true, parent must be
        // non-null or addView throws.
        View root = inflater.inflate(R.layout.base_preference, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BasePreferenceBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still holding the id that was not
        // found. The code after the block turns that id into a resource name for the error
        // message.
        missingId: {
            id = R.id.bottom_view;
            ViewStub bottomView = (ViewStub) ViewBindings.findChildViewById(rootView, id);
            if (bottomView == null) {
                break missingId;
            }

            // The root is itself the container card, so it is cast instead of searched for. A root
            // of any other type throws ClassCastException here.
            MaterialCardView container = (MaterialCardView) rootView;

            id = R.id.icon;
            AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.inner_content_container;
            ConstraintLayout innerContentContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (innerContentContainer == null) {
                break missingId;
            }

            id = R.id.side_view;
            ViewStub sideView = (ViewStub) ViewBindings.findChildViewById(rootView, id);
            if (sideView == null) {
                break missingId;
            }

            id = R.id.summary;
            AppCompatTextView summary = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (summary == null) {
                break missingId;
            }

            id = R.id.title;
            AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only when all five child lookups returned non-null views.
            return new BasePreferenceBinding((MaterialCardView) rootView, bottomView, container, icon, innerContentContainer, sideView, summary, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
