package com.velmevan.proxypass.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Typed handles for R.layout.list_item_app_using, built by AppUsingItemBindingInflater. */
public final class AppUsingItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat activate;

  @NonNull
  public final ImageView icon;

  public AppUsingItemBinding(@NonNull ConstraintLayout rootView, @NonNull SwitchCompat activate, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.activate = activate;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
