/*
 * Typed handles on the navigation drawer's content: the navigation view and two buttons, all
 * inside the scroll view that getRoot returns.
 */
package com.velmevan.proxypass.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.navigation.NavigationView;

/** Binds the drawer of activity_main: the navigation view and the policy and terms links. */
public final class NavDrawerBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final AppCompatButton policyButton;

  @NonNull
  public final AppCompatButton termsButton;

  /**
   * Only stores the four views; the two buttons share a type, so swapping policyButton and
   * termsButton at a call site would still compile.
   */
  public NavDrawerBinding(@NonNull NestedScrollView rootView, @NonNull NavigationView navView,
      @NonNull AppCompatButton policyButton, @NonNull AppCompatButton termsButton) {
    this.rootView = rootView;
    this.navView = navView;
    this.policyButton = policyButton;
    this.termsButton = termsButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }
}
