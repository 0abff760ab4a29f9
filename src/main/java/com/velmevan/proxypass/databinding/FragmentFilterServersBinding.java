package com.velmevan.proxypass.databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.skydoves.powerspinner.PowerSpinnerView;

/**
 * Typed handles for R.layout.fragment_filter_servers, built by FilterServersBindingInflater (in
 * the order it passes them): the filter panel with its six spinners, the server list, its loading
 * and no-results views, and the banner container.
 */
public final class FragmentFilterServersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /** XML ID: access_filter */
  @NonNull
  public final PowerSpinnerView accessSpinner;

  @NonNull
  public final FrameLayout bannerAdContainer;

  /** XML ID: duration_order */
  @NonNull
  public final PowerSpinnerView connectDurationSpinner;

  /** XML ID: favorite_filter */
  @NonNull
  public final PowerSpinnerView favoriteSpinner;

  @NonNull
  public final ConstraintLayout filters;

  /** XML ID: load_order */
  @NonNull
  public final PowerSpinnerView connectedDevicesSpinner;

  /** XML ID: loading_servers */
  @NonNull
  public final ProgressBar loading;

  /** XML ID: no_servers */
  @NonNull
  public final TextView noResults;

  /** XML ID: ping_order */
  @NonNull
  public final PowerSpinnerView pingSpinner;

  /** XML ID: protocol_filter */
  @NonNull
  public final PowerSpinnerView protocolSpinner;

  @NonNull
  public final RecyclerView serversList;

  public FragmentFilterServersBinding(@NonNull ConstraintLayout rootView, @NonNull PowerSpinnerView accessSpinner,
      @NonNull FrameLayout bannerAdContainer, @NonNull PowerSpinnerView connectDurationSpinner,
      @NonNull PowerSpinnerView favoriteSpinner, @NonNull ConstraintLayout filters,
      @NonNull PowerSpinnerView connectedDevicesSpinner, @NonNull ProgressBar loading, @NonNull TextView noResults,
      @NonNull PowerSpinnerView pingSpinner, @NonNull PowerSpinnerView protocolSpinner,
      @NonNull RecyclerView serversList) {
    this.rootView = rootView;
    this.accessSpinner = accessSpinner;
    this.bannerAdContainer = bannerAdContainer;
    this.connectDurationSpinner = connectDurationSpinner;
    this.favoriteSpinner = favoriteSpinner;
    this.filters = filters;
    this.connectedDevicesSpinner = connectedDevicesSpinner;
    this.loading = loading;
    this.noResults = noResults;
    this.pingSpinner = pingSpinner;
    this.protocolSpinner = protocolSpinner;
    this.serversList = serversList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
