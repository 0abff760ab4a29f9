package com.velmevan.proxypass.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

/** Binds the app bar of activity_main: the AppBarLayout root and its toolbar. */
public final class AppBarMainBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  /** The inflater passes 0 as the last argument; it holds nothing. */
  public AppBarMainBinding(@NonNull AppBarLayout rootView, @NonNull Toolbar toolbar, int unused) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }
}
