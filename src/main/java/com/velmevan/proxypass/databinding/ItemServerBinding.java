/*
 * Binds the views of the item_server layout, whose root is a CardView, to typed final fields so
 * callers can reach them without repeated lookups. Either inflate overload inflates the layout and
 * hands the root to bind. bind looks up each required child by ID and stops at the first one not
 * found, throwing with that ID's resource name. Otherwise it passes the root and eleven child
 * views to the private constructor, and every field is then fixed for the life of the instance.
 */
package com.velmevan.proxypass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;

import com.github.ybq.android.spinkit.SpinKitView;
import com.velmevan.proxypass.R;

import binding.ViewBinding;

import views.ViewFinder;

public final class ItemServerBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind fills it by casting the view it was given, so it is the same
   * object that was passed to bind.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView connectedDevices;

  @NonNull
  public final AppCompatImageView flag;

  @NonNull
  public final AppCompatTextView freeConnectDuration;

  @NonNull
  public final TextView freeOrPremium;

  /**
   * Barrier is a ConstraintLayout helper that takes the position of the outermost edge of the
   * views it references. It is still looked up like any other child, so a layout without it fails
   * in bind.
   */
  @NonNull
  public final Barrier infoBarrier;

  @NonNull
  public final AppCompatImageButton options;

  @NonNull
  public final TextView ping;

  @NonNull
  public final Barrier pingBarrier;

  @NonNull
  public final SpinKitView pinging;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ItemServerBinding(@NonNull CardView rootView, @NonNull TextView connectedDevices,
      @NonNull AppCompatImageView flag, @NonNull AppCompatTextView freeConnectDuration,
      @NonNull TextView freeOrPremium, @NonNull Barrier infoBarrier,
      @NonNull AppCompatImageButton options, @NonNull TextView ping, @NonNull Barrier pingBarrier,
      @NonNull SpinKitView pinging, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.connectedDevices = connectedDevices;
    this.flag = flag;
    this.freeConnectDuration = freeConnectDuration;
    this.freeOrPremium = freeOrPremium;
    this.infoBarrier = infoBarrier;
    this.options = options;
    this.ping = ping;
    this.pingBarrier = pingBarrier;
    this.pinging = pinging;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ItemServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because addView is called
   * on it.
   */
  @NonNull
  public static ItemServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout parameters suited to
    // parent. The attach step is left to the explicit addView below, so bind always receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.item_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order inside the labeled block, and the first lookup that returns null
   * breaks out with id still naming that view. For example, if both flag and ping are absent, the
   * break happens at flag, so the message reports only flag. When all lookups succeed, the return
   * inside the block is reached and the throw is skipped. The root is cast to CardView, so a root
   * of another type fails with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static ItemServerBinding bind(@NonNull View rootView) {
    // id holds the first required view that was not found, for the error message.
    int id;
    missingId: {
      id = R.id.connected_devices;
      TextView connectedDevices = ViewFinder.findChildViewById(R.id.connected_devices, rootView);
      if (connectedDevices == null) {
        break missingId;
      }

      id = R.id.flag;
      AppCompatImageView flag = ViewFinder.findChildViewById(R.id.flag, rootView);
      if (flag == null) {
        break missingId;
      }

      id = R.id.free_connect_duration;
      AppCompatTextView freeConnectDuration = ViewFinder.findChildViewById(R.id.free_connect_duration, rootView);
      if (freeConnectDuration == null) {
        break missingId;
      }

      id = R.id.freeOrPremium;
      TextView freeOrPremium = ViewFinder.findChildViewById(R.id.freeOrPremium, rootView);
      if (freeOrPremium == null) {
        break missingId;
      }

      id = R.id.info_barrier;
      Barrier infoBarrier = ViewFinder.findChildViewById(R.id.info_barrier, rootView);
      if (infoBarrier == null) {
        break missingId;
      }

      id = R.id.options;
      AppCompatImageButton options = ViewFinder.findChildViewById(R.id.options, rootView);
      if (options == null) {
        break missingId;
      }

      id = R.id.ping;
      TextView ping = ViewFinder.findChildViewById(R.id.ping, rootView);
      if (ping == null) {
        break missingId;
      }

      id = R.id.ping_barrier;
      Barrier pingBarrier = ViewFinder.findChildViewById(R.id.ping_barrier, rootView);
      if (pingBarrier == null) {
        break missingId;
      }

      id = R.id.pinging;
      SpinKitView pinging = ViewFinder.findChildViewById(R.id.pinging, rootView);
      if (pinging == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewFinder.findChildViewById(R.id.subtitle, rootView);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewFinder.findChildViewById(R.id.title, rootView);
      if (title == null) {
        break missingId;
      }

      return new ItemServerBinding((CardView) rootView, connectedDevices, flag,
          freeConnectDuration, freeOrPremium, infoBarrier, options, ping, pingBarrier, pinging,
          subtitle, title);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable. It throws Resources.NotFoundException if id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
