/*
 * Binds the preferences_group layout's title, separator and inner content container to typed
 * fields around a LinearLayoutCompat root. The inflate overloads load the layout and hand it to
 * bind. bind checks the three children in order and throws a NullPointerException that names the
 * first id it cannot find.
 */
package com.brilelin.powerpreference.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;

import com.brilelin.powerpreference.R;

import androidx.viewbinding.ViewBindings;

public final class PreferencesGroupBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final LinearLayoutCompat innerContentContainer;

    /**
     * Held as a plain View, so only View methods such as visibility or background are available
     * without a cast.
     */
    @NonNull
    public final View separator;

    @NonNull
    public final AppCompatTextView title;

    private PreferencesGroupBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull LinearLayoutCompat innerContentContainer, @NonNull View separator,
            @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.innerContentContainer = innerContentContainer;
        this.separator = separator;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static PreferencesGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PreferencesGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Layout params come from parent even though attaching is left to addView. A null parent
        // with attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.preferences_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PreferencesGroupBinding bind(@NonNull View rootView) {
        int id;
        // A break leaves id set to the child that was missing, so the message after the block
        // names that exact view.
        missingId: {
            id = R.id.inner_content_container;
            LinearLayoutCompat innerContentContainer = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (innerContentContainer == null) {
                break missingId;
            }

            id = R.id.separator;
            // No cast is needed here because any view type is accepted for the separator.
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            id = R.id.title;
            AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // A root that is not a LinearLayoutCompat throws ClassCastException here, even after
            // all three children were found.
            return new PreferencesGroupBinding((LinearLayoutCompat) rootView, innerContentContainer, separator,
                    title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
