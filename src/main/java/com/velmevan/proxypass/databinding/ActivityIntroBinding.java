/*
 * Binds the activity_intro layout, whose root must be a LinearLayout holding a fragment container,
 * a loading panel and a logo. Both inflate overloads inflate without attaching, optionally add the
 * root to the parent and hand it to bind, which looks up each required child and either returns a
 * binding or throws a NullPointerException naming the first missing id.
 */
package com.velmevan.proxypass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velmevan.proxypass.R;


public final class ActivityIntroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ConstraintLayout loadingApp;

  @NonNull
  public final AppCompatImageView logo;

  private ActivityIntroBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull ConstraintLayout loadingApp,
      @NonNull AppCompatImageView logo) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.loadingApp = loadingApp;
    this.logo = logo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not resolved against any parent, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view the layout root; with true,
    // LayoutInflater would return the parent instead, which bind cannot use. When attachToParent
    // is true the caller must pass a non-null parent.
    View root = inflater.inflate(R.layout.activity_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntroBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, R.id.fragment_container);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.loadingApp;
      ConstraintLayout loadingApp = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.loadingApp);
      if (loadingApp == null) {
        break missingId;
      }

      id = R.id.logo;
      AppCompatImageView logo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.logo);
      if (logo == null) {
        break missingId;
      }

      // The root is cast last, so a root of another type throws ClassCastException only after all
      // three children were found.
      return new ActivityIntroBinding((LinearLayout) rootView, fragmentContainer, loadingApp, logo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
