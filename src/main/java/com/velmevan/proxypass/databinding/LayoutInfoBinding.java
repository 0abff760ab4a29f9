/*
 * Binds the layout_info layout, whose root is a CardView, to typed final fields. The inflate
 * overloads inflate the layout and pass its root to bind, which checks each required child and
 * then builds the instance. Child lookups use ViewBindings.findChildViewById, which searches only
 * under the root, and the first child not found ends binding with a NullPointerException naming
 * its resource.
 */
package com.velmevan.proxypass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.velmevan.proxypass.R;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

public final class LayoutInfoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView connectedDevices;

  /**
   * Same object as rootView. bind fills it with the cast root, not with a child lookup.
   */
  @NonNull
  public final CardView container;

  @NonNull
  public final TextView dataDown;

  @NonNull
  public final TextView dataUp;

  @NonNull
  public final TextView newIp;

  @NonNull
  public final TextView originalIp;

  private LayoutInfoBinding(@NonNull CardView rootView, @NonNull TextView connectedDevices,
      @NonNull CardView container, @NonNull TextView dataDown, @NonNull TextView dataUp,
      @NonNull TextView newIp, @NonNull TextView originalIp) {
    this.rootView = rootView;
    this.connectedDevices = connectedDevices;
    this.container = container;
    this.dataDown = dataDown;
    this.dataUp = dataUp;
    this.newIp = newIp;
    this.originalIp = originalIp;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is then called on it.
   */
  @NonNull
  public static LayoutInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInfoBinding bind(@NonNull View rootView) {
    // id holds the first required view that was not found, for the error message.
    int id;
    missingId: {
      id = R.id.connected_devices;
      TextView connectedDevices = ViewBindings.findChildViewById(rootView, R.id.connected_devices);
      if (connectedDevices == null) {
        break missingId;
      }

      // The root itself is the container, so id is not updated here. A root of another type raises
      // ClassCastException, not the missing-view error.
      CardView container = (CardView) rootView;

      id = R.id.data_down;
      TextView dataDown = ViewBindings.findChildViewById(rootView, R.id.data_down);
      if (dataDown == null) {
        break missingId;
      }

      id = R.id.data_up;
      TextView dataUp = ViewBindings.findChildViewById(rootView, R.id.data_up);
      if (dataUp == null) {
        break missingId;
      }

      id = R.id.new_ip;
      TextView newIp = ViewBindings.findChildViewById(rootView, R.id.new_ip);
      if (newIp == null) {
        break missingId;
      }

      id = R.id.original_ip;
      TextView originalIp = ViewBindings.findChildViewById(rootView, R.id.original_ip);
      if (originalIp == null) {
        break missingId;
      }

      return new LayoutInfoBinding((CardView) rootView, connectedDevices, container, dataDown,
          dataUp, newIp, originalIp);
    }
    // Reached only through a break, so id names the first child, in lookup order, that was not
    // found. For example, if data_up and new_ip are both missing, only data_up is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
