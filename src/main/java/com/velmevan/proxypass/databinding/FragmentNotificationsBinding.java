package com.velmevan.proxypass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velmevan.proxypass.R;

/**
 * A view binding class for the layout file {@code fragment_notifications.xml}.
 *
 * Provides references to the views with {@code android:id} in the XML file. This class allows
 * interacting with views programmatically without using {@code findViewById}.
 *
 * @see #rootView The root view of the layout.
 * @see #inflate(LayoutInflater) Inflate without attaching to a parent.
 * @see #inflate(LayoutInflater, ViewGroup, boolean) Inflate with optional attach to parent.
 * @see #bind(View) Bind to an existing view hierarchy.
 */
public final class FragmentNotificationsBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout; getRoot returns this instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The layout element for banner ads.
   * XML ID: @+id/banner_ad_container
   */
  @NonNull
  public final FrameLayout bannerAdContainer;

  /**
   * The loading progress bar.
   * XML ID: @+id/loading
   */
  @NonNull
  public final ProgressBar loading;

  /**
   * The text view for when there are no notifications.
   * XML ID: @+id/no_notifications
   */
  @NonNull
  public final TextView noNotifications;

  /**
   * A recycler view for the list of notifications.
   * XML ID: @+id/notifications
   */
  @NonNull
  public final RecyclerView notifications;

  /**
   * Called by bind and by NotificationsBindingInflater. Every view in this layout is required, so
   * none of the fields can be null.
   */
  public FragmentNotificationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bannerAdContainer, @NonNull ProgressBar loading,
      @NonNull TextView noNotifications, @NonNull RecyclerView notifications) {
    this.rootView = rootView;
    this.bannerAdContainer = bannerAdContainer;
    this.loading = loading;
    this.noNotifications = noNotifications;
    this.notifications = notifications;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached during inflation. The parent, if any, only supplies LayoutParams, and the
    // result is always the inflated root.
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    // A null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to the error below.
    int id;
    // id is updated before each lookup, so a break leaves it naming the view that was not found.
    missingId: {
      id = R.id.banner_ad_container;
      FrameLayout bannerAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdContainer == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.no_notifications;
      TextView noNotifications = ViewBindings.findChildViewById(rootView, id);
      if (noNotifications == null) {
        break missingId;
      }

      id = R.id.notifications;
      RecyclerView notifications = ViewBindings.findChildViewById(rootView, id);
      if (notifications == null) {
        break missingId;
      }

      // The cast runs after all four checks, so a missing view is reported before a wrong root
      // type fails with ClassCastException.
      return new FragmentNotificationsBinding((ConstraintLayout) rootView, bannerAdContainer, loading,
          noNotifications, notifications);
    }
    // Builds the package:type/entry name of the missing ID for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
