package com.velmevan.proxypass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velmevan.proxypass.R;

import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the layout file {@code fragment_servers.xml}.
 *
 * Provides references to the views with {@code android:id} in the XML file. This class allows
 * interacting with views programmatically without using {@code findViewById}.
 *
 * @see #rootView The root view of the layout.
 * @see #inflate(LayoutInflater) Inflate without attaching to a parent.
 * @see #inflate(LayoutInflater, ViewGroup, boolean) Inflate with optional attach to parent.
 * @see #bind(View) Bind to an existing view hierarchy.
 */
public final class FragmentServersBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout; getRoot returns this instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The FrameLayout for banner ads.
   * XML ID: @+id/bannerAdLayout
   */
  @NonNull
  public final FrameLayout bannerAdLayout;

  /**
   * The close button.
   * XML ID: @+id/close
   */
  @Nullable
  public final ImageButton close;

  /**
   * The container for the current location in the landscape layout.
   * XML ID: @+id/currentLocationLayoutLand
   */
  @Nullable
  public final CardView currentLocationLayoutLand;

  /**
   * The ProgressBar displayed while loading servers.
   * XML ID: @+id/loadingServers
   */
  @NonNull
  public final ProgressBar loadingServers;

  /**
   * The AppCompatImageView displaying the flag of the current location.
   * XML ID: @+id/locationFlag
   */
  @Nullable
  public final AppCompatImageView locationFlag;

  /**
   * The location label.
   * XML ID: @+id/locationLabel
   */
  @NonNull
  public final TextView locationLabel;

  /**
   * The TextView displaying the subtitle of the current location.
   * XML ID: @+id/locationSubtitle
   */
  @Nullable
  public final TextView locationSubtitle;

  /**
   * The TextView displaying the title of the current location.
   * XML ID: @+id/locationTitle
   */
  @Nullable
  public final TextView locationTitle;

  /**
   * The refresh button.
   * XML ID: @+id/refresh
   */
  @NonNull
  public final ImageButton refresh;

  /**
   * The RecyclerView for the list of servers.
   * XML ID: @+id/serversList
   */
  @NonNull
  public final RecyclerView serversList;

  /**
   * Private, so bind is the only caller. close, currentLocationLayoutLand, locationFlag,
   * locationSubtitle and locationTitle may be null because some layout variants lack them.
   */
  private FragmentServersBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bannerAdLayout, @Nullable ImageButton close,
      @Nullable CardView currentLocationLayoutLand, @NonNull ProgressBar loadingServers,
      @Nullable AppCompatImageView locationFlag, @NonNull TextView locationLabel,
      @Nullable TextView locationSubtitle, @Nullable TextView locationTitle,
      @NonNull ImageButton refresh, @NonNull RecyclerView serversList) {
    this.rootView = rootView;
    this.bannerAdLayout = bannerAdLayout;
    this.close = close;
    this.currentLocationLayoutLand = currentLocationLayoutLand;
    this.loadingServers = loadingServers;
    this.locationFlag = locationFlag;
    this.locationLabel = locationLabel;
    this.locationSubtitle = locationSubtitle;
    this.locationTitle = locationTitle;
    this.refresh = refresh;
    this.serversList = serversList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached during inflation. The parent only supplies LayoutParams, so the returned root
    // is always the inflated layout.
    View root = inflater.inflate(R.layout.fragment_servers, parent, false);
    // A null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServersBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to the error below.
    int id;
    // id is set before each lookup, so after a break it names the view that was not found. New
    // required lookups must follow the same order.
    missingId: {
      id = R.id.bannerAdLayout;
      FrameLayout bannerAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdLayout == null) {
        break missingId;
      }

      // This and the other location lookups without a null check are optional. A layout missing
      // them still binds, leaving the fields null.
      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);

      id = R.id.currentLocationLayoutLand;
      CardView currentLocationLayoutLand = ViewBindings.findChildViewById(rootView, id);

      id = R.id.loadingServers;
      ProgressBar loadingServers = ViewBindings.findChildViewById(rootView, id);
      if (loadingServers == null) {
        break missingId;
      }

      id = R.id.locationFlag;
      AppCompatImageView locationFlag = ViewBindings.findChildViewById(rootView, id);

      id = R.id.locationLabel;
      TextView locationLabel = ViewBindings.findChildViewById(rootView, id);
      if (locationLabel == null) {
        break missingId;
      }

      id = R.id.locationSubtitle;
      TextView locationSubtitle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.locationTitle;
      TextView locationTitle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.refresh;
      ImageButton refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.serversList;
      RecyclerView serversList = ViewBindings.findChildViewById(rootView, id);
      if (serversList == null) {
        break missingId;
      }

      // The cast comes after every lookup, so a missing required view is reported before a wrong
      // root type fails with ClassCastException.
      return new FragmentServersBinding((ConstraintLayout) rootView, bannerAdLayout, close,
          currentLocationLayoutLand, loadingServers, locationFlag, locationLabel, locationSubtitle,
          locationTitle, refresh, serversList);
    }
    // Turns the ID left in id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
