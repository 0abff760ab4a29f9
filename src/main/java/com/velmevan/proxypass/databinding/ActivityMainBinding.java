/*
 * Holds the views of the main screen, including the nested appBar and navDrawer bindings and the
 * optional side-panel views. The inflate overloads inflate activity_main unattached, optionally
 * add it to the parent and pass the root to bind, which leaves all lookups and checks to
 * MainActivityBindingInflater, so this class and the activity build bindings the same way.
 */
package com.velmevan.proxypass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.velmevan.proxypass.R;

import com.velmevan.proxypass.ui.main.MainActivityBindingInflater;

/**
 * Binds activity_main. The root must be a DrawerLayout, and mainContainer is that same root, not a
 * child. The side-panel views (fragmentSide, guideline, sideCard and the selected-server views) are
 * only in the large-screen layout.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppBarMainBinding appBar;

  @Nullable
  public final CardView sideCard;

  @Nullable
  public final FragmentContainerView fragmentSide;

  @Nullable
  public final Guideline guideline;

  @NonNull
  public final DrawerLayout mainContainer;

  @NonNull
  public final NavDrawerBinding navDrawer;

  @Nullable
  public final AppCompatTextView serverPremium;

  @Nullable
  public final AppCompatImageView serverFlag;

  @Nullable
  public final TextView serverCity;

  @Nullable
  public final TextView serverCountry;

  /**
   * Public, unlike the other bindings' private constructors, so the binding can be built outside
   * this package; it stores its arguments without checking them.
   */
  public ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull AppBarMainBinding appBar,
      @Nullable CardView sideCard, @Nullable FragmentContainerView fragmentSide,
      @Nullable Guideline guideline, @NonNull DrawerLayout mainContainer,
      @NonNull NavDrawerBinding navDrawer, @Nullable AppCompatTextView serverPremium,
      @Nullable AppCompatImageView serverFlag, @Nullable TextView serverCity,
      @Nullable TextView serverCountry) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.sideCard = sideCard;
    this.fragmentSide = fragmentSide;
    this.guideline = guideline;
    this.mainContainer = mainContainer;
    this.navDrawer = navDrawer;
    this.serverPremium = serverPremium;
    this.serverFlag = serverFlag;
    this.serverCity = serverCity;
    this.serverCountry = serverCountry;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved against one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The same lookups as the activity's inflater; a missing required view fails with its id.
    return MainActivityBindingInflater.bind(rootView);
  }
}
