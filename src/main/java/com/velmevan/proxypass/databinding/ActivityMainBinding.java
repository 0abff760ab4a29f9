package com.velmevan.proxypass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.velmevan.proxypass.R;

import views.ViewFinder;

/**
 * Binds activity_main. The root must be a DrawerLayout, and drawerLayout is that same root, not a
 * child.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * Null when the inflated layout has no view with this id, so callers must check it before use.
   */
  @Nullable
  public final FragmentContainerView fragmentSide;

  @Nullable
  public final Guideline guidelineMiddle;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull DrawerLayout drawerLayout, @NonNull FragmentContainerView fragmentContainer,
      @Nullable FragmentContainerView fragmentSide, @Nullable Guideline guidelineMiddle,
      @NonNull NavigationView navView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.drawerLayout = drawerLayout;
    this.fragmentContainer = fragmentContainer;
    this.fragmentSide = fragmentSide;
    this.guidelineMiddle = guidelineMiddle;
    this.navView = navView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. With attachToParent true, a null parent throws
    // in addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message;
    // fragmentSide and guidelineMiddle are optional.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = (AppBarLayout) ViewFinder.findViewOrNull(R.id.app_bar_layout, rootView);
      if (appBarLayout == null) {
        break missingId;
      }

      // The drawer is the root itself, so it needs no lookup and cannot be missing. It sets no id.
      // A root of another type throws ClassCastException.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = (FragmentContainerView) ViewFinder.findViewOrNull(R.id.fragment_container, rootView);
      if (fragmentContainer == null) {
        break missingId;
      }

      // Optional lookups leave id untouched because a null here never breaks out.
      FragmentContainerView fragmentSide = (FragmentContainerView) ViewFinder.findViewOrNull(R.id.fragment_side, rootView);

      Guideline guidelineMiddle = (Guideline) ViewFinder.findViewOrNull(R.id.guideline_middle, rootView);

      id = R.id.nav_view;
      // Required again, so id is set before the lookup to name it if it is missing.
      NavigationView navView = (NavigationView) ViewFinder.findViewOrNull(R.id.nav_view, rootView);
      if (navView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewFinder.findViewOrNull(R.id.toolbar, rootView);
      if (toolbar == null) {
        break missingId;
      }

      // rootView and drawerLayout are passed as the same object.
      return new ActivityMainBinding((DrawerLayout) rootView, appBarLayout, drawerLayout,
          fragmentContainer, fragmentSide, guidelineMiddle, navView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
