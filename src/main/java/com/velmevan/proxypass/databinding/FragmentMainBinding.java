package com.velmevan.proxypass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velmevan.proxypass.R;

import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;

/**
 * A view binding class for the layout file {@code fragment_main.xml}.
 *
 * Provides references to the views with {@code android:id} in the XML file. This class allows
 * interacting with views programmatically without using {@code findViewById}.
 *
 * @see #rootView The root view of the layout.
 * @see #inflate(LayoutInflater) Inflate without attaching to a parent.
 * @see #inflate(LayoutInflater, ViewGroup, boolean) Inflate with optional attach to parent.
 * @see #bind(View) Bind to an existing view hierarchy.
 */
public final class FragmentMainBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout. It is the same object as
   * mainFragmentContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * FrameLayout for banner ads.
   * XML ID: @+id/bannerAdLayout
   */
  @Nullable
  public final FrameLayout bannerAdLayout;

  /**
   * The connect button.
   * XML ID: @+id/connect
   */
  @Nullable
  public final AppCompatButton connect;

  /**
   * The connect layout.
   * XML ID: @+id/connectLayout
   */
  @NonNull
  public final RelativeLayout connectLayout;

  /**
   * CardView for the current location.
   * XML ID: @+id/currentLocationLayout
   */
  @Nullable
  public final CardView currentLocationLayout;

  /**
   * The info button.
   * XML ID: @+id/info
   */
  @Nullable
  public final AppCompatImageButton info;

  /**
   * Binding for the included info layout.
   * XML ID: @+id/info_layout
   */
  @NonNull
  public final LayoutInfoBinding infoLayout;

  /**
   * Background image of the status indicator.
   * XML ID: @+id/ivStatusBackground
   */
  @NonNull
  public final AppCompatImageView ivStatusBackground;

  /**
   * Foreground image of the status indicator.
   * XML ID: @+id/ivStatusForeground
   */
  @NonNull
  public final AppCompatImageView ivStatusForeground;

  /**
   * The location arrow icon.
   * XML ID: @+id/locationArrow
   */
  @Nullable
  public final AppCompatImageView locationArrow;

  /**
   * The flag icon of the current location.
   * XML ID: @+id/locationFlag
   */
  @Nullable
  public final AppCompatImageView locationFlag;

  /**
   * TextView displaying the subtitle of the current location.
   * XML ID: @+id/locationSubtitle
   */
  @Nullable
  public final TextView locationSubtitle;

  /**
   * TextView displaying the title of the current location.
   * XML ID: @+id/locationTitle
   */
  @Nullable
  public final TextView locationTitle;

  /**
   * The root ConstraintLayout of the fragment.
   */
  @NonNull
  public final ConstraintLayout mainFragmentContainer;

  /**
   * The more time button.
   * XML ID: @+id/moreTime
   */
  @NonNull
  public final AppCompatButton moreTime;

  /**
   * FrameLayout for native ads.
   * XML ID: @+id/nativeAdView
   */
  @Nullable
  public final FrameLayout nativeAdView;

  /**
   * TextView displaying the remaining time.
   * XML ID: @+id/timeLeft
   */
  @NonNull
  public final TextView timeLeft;

  /**
   * ProgressBar for the remaining time.
   * XML ID: @+id/timeLeftProgress
   */
  @NonNull
  public final ProgressBar timeLeftProgress;

  /**
   * The log TextView.
   * XML ID: @+id/tvLog
   */
  @NonNull
  public final TextView tvLog;

  /** Pause/resume button; absent in some layout variants. XML ID: @+id/pause */
  @Nullable
  public final MaterialButton pause;

  /** The "auto" label under the server title. XML ID: @+id/serverAccess */
  @Nullable
  public final TextView serverAccess;

  /**
   * Private, so only bind calls this. Ten of these parameters may be null because some layout
   * variants lack those views; callers must null-check those fields before use.
   */
  private FragmentMainBinding(@NonNull ConstraintLayout rootView,
      @Nullable FrameLayout bannerAdLayout, @Nullable AppCompatButton connect,
      @NonNull RelativeLayout connectLayout, @Nullable CardView currentLocationLayout,
      @Nullable AppCompatImageButton info, @NonNull LayoutInfoBinding infoLayout,
      @NonNull AppCompatImageView ivStatusBackground,
      @NonNull AppCompatImageView ivStatusForeground,
      @Nullable AppCompatImageView locationArrow, @Nullable AppCompatImageView locationFlag,
      @Nullable TextView locationSubtitle, @Nullable TextView locationTitle,
      @NonNull ConstraintLayout mainFragmentContainer, @NonNull AppCompatButton moreTime,
      @Nullable FrameLayout nativeAdView, @NonNull TextView timeLeft,
      @NonNull ProgressBar timeLeftProgress, @NonNull TextView tvLog,
      @Nullable MaterialButton pause, @Nullable TextView serverAccess) {
    this.rootView = rootView;
    this.bannerAdLayout = bannerAdLayout;
    this.connect = connect;
    this.connectLayout = connectLayout;
    this.currentLocationLayout = currentLocationLayout;
    this.info = info;
    this.infoLayout = infoLayout;
    this.ivStatusBackground = ivStatusBackground;
    this.ivStatusForeground = ivStatusForeground;
    this.locationArrow = locationArrow;
    this.locationFlag = locationFlag;
    this.locationSubtitle = locationSubtitle;
    this.locationTitle = locationTitle;
    this.mainFragmentContainer = mainFragmentContainer;
    this.moreTime = moreTime;
    this.nativeAdView = nativeAdView;
    this.timeLeft = timeLeft;
    this.timeLeftProgress = timeLeftProgress;
    this.tvLog = tvLog;
    this.pause = pause;
    this.serverAccess = serverAccess;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build LayoutParams. Attaching is left to addView below, so the
    // returned root is the inflated layout, not the parent.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    // attachToParent true with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to the error below.
    int id;
    // Each lookup assigns id first, so after a break id names the missing view. Keep that order
    // for any view added here.
    missingId: {
      // This and the other ad, connect, info and location lookups have no null check. Layouts
      // without them still bind, leaving those fields null.
      id = R.id.bannerAdLayout;
      FrameLayout bannerAdLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.connect;
      AppCompatButton connect = ViewBindings.findChildViewById(rootView, id);

      id = R.id.connectLayout;
      RelativeLayout connectLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectLayout == null) {
        break missingId;
      }

      id = R.id.currentLocationLayout;
      CardView currentLocationLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.info;
      AppCompatImageButton info = ViewBindings.findChildViewById(rootView, id);

      id = R.id.info_layout;
      // Found as a plain View because it is the root of an included layout. Its own children are
      // resolved by LayoutInfoBinding.bind, not by the checks in this method, and only that
      // binding is stored.
      View infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }
      LayoutInfoBinding binding_infoLayout = LayoutInfoBinding.bind(infoLayout);

      id = R.id.ivStatusBackground;
      AppCompatImageView ivStatusBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusBackground == null) {
        break missingId;
      }

      id = R.id.ivStatusForeground;
      AppCompatImageView ivStatusForeground = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusForeground == null) {
        break missingId;
      }

      id = R.id.locationArrow;
      AppCompatImageView locationArrow = ViewBindings.findChildViewById(rootView, id);

      id = R.id.locationFlag;
      AppCompatImageView locationFlag = ViewBindings.findChildViewById(rootView, id);

      id = R.id.locationSubtitle;
      TextView locationSubtitle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.locationTitle;
      TextView locationTitle = ViewBindings.findChildViewById(rootView, id);

      // Not a lookup, since the container is the root itself. id is left unchanged because no
      // break can happen before the next assignment.
      ConstraintLayout mainFragmentContainer = (ConstraintLayout) rootView;

      id = R.id.moreTime;
      AppCompatButton moreTime = ViewBindings.findChildViewById(rootView, id);
      if (moreTime == null) {
        break missingId;
      }

      id = R.id.nativeAdView;
      FrameLayout nativeAdView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.timeLeft;
      TextView timeLeft = ViewBindings.findChildViewById(rootView, id);
      if (timeLeft == null) {
        break missingId;
      }

      id = R.id.timeLeftProgress;
      ProgressBar timeLeftProgress = ViewBindings.findChildViewById(rootView, id);
      if (timeLeftProgress == null) {
        break missingId;
      }

      id = R.id.tvLog;
      TextView tvLog = ViewBindings.findChildViewById(rootView, id);
      if (tvLog == null) {
        break missingId;
      }

      id = R.id.pause;
      MaterialButton pause = ViewBindings.findChildViewById(rootView, id);

      id = R.id.serverAccess;
      TextView serverAccess = ViewBindings.findChildViewById(rootView, id);

      // The cast of rootView comes after every lookup, so a missing required view is reported
      // before a root of the wrong type fails with ClassCastException.
      return new FragmentMainBinding((ConstraintLayout) rootView, bannerAdLayout, connect,
          connectLayout, currentLocationLayout, info, binding_infoLayout, ivStatusBackground,
          ivStatusForeground, locationArrow, locationFlag, locationSubtitle, locationTitle,
          mainFragmentContainer, moreTime, nativeAdView, timeLeft, timeLeftProgress, tvLog, pause,
          serverAccess);
    }
    // Converts the last assigned ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
