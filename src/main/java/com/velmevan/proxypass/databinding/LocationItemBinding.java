/*
 * Typed handles on one country row of the locations list: the expand arrow, the country name, the
 * flag and the server count. It only stores the views given to its constructor, and getRoot
 * returns the card that holds them.
 */
package com.velmevan.proxypass.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/** Typed handles for R.layout.list_item_location, built by LocationItemBindingInflater. */
public final class LocationItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView arrowExpand;

  @NonNull
  public final AppCompatTextView countryName;

  @NonNull
  public final AppCompatImageView flag;

  @NonNull
  public final AppCompatTextView serversCount;

  /**
   * Stores each argument as is, without checking it against any layout.
   */
  public LocationItemBinding(@NonNull CardView rootView, @NonNull AppCompatImageView arrowExpand, @NonNull AppCompatTextView countryName, @NonNull AppCompatImageView flag, @NonNull AppCompatTextView serversCount) {
    this.rootView = rootView;
    this.arrowExpand = arrowExpand;
    this.countryName = countryName;
    this.flag = flag;
    this.serversCount = serversCount;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
