/*
 * Typed handles on one server row nested under a country in the locations list, covering its text
 * fields, its options button and the plain connector views drawn beside it. Unlike the top-level
 * rows, its root is a ConstraintLayout and not a card. Nothing is looked up here; the constructor
 * keeps the views it gets.
 */
package com.velmevan.proxypass.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Typed handles for R.layout.list_item_location_server, built by LocationServerItemBindingInflater. */
public final class LocationServerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView access;

  @NonNull
  public final AppCompatTextView cityName;

  @NonNull
  public final AppCompatTextView connectedDevices;

  @NonNull
  public final AppCompatTextView freeConnectDuration;

  /**
   * Typed as a plain View, as are the two vertical lines, so only View methods reach them through
   * this binding.
   */
  @NonNull
  public final View horizontalLine;

  @NonNull
  public final AppCompatImageButton options;

  @NonNull
  public final AppCompatTextView ping;

  @NonNull
  public final AppCompatTextView protocol;

  @NonNull
  public final View verticalLineBottom;

  @NonNull
  public final View verticalLineTop;

  /**
   * Parameters after the root follow the alphabetical order of the field names, so the two
   * adjacent View parameters verticalLineBottom and verticalLineTop could be swapped at a call
   * site without a compile error.
   */
  public LocationServerItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView access, @NonNull AppCompatTextView cityName, @NonNull AppCompatTextView connectedDevices, @NonNull AppCompatTextView freeConnectDuration, @NonNull View horizontalLine, @NonNull AppCompatImageButton options, @NonNull AppCompatTextView ping, @NonNull AppCompatTextView protocol, @NonNull View verticalLineBottom, @NonNull View verticalLineTop) {
    this.rootView = rootView;
    this.access = access;
    this.cityName = cityName;
    this.connectedDevices = connectedDevices;
    this.freeConnectDuration = freeConnectDuration;
    this.horizontalLine = horizontalLine;
    this.options = options;
    this.ping = ping;
    this.protocol = protocol;
    this.verticalLineBottom = verticalLineBottom;
    this.verticalLineTop = verticalLineTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
