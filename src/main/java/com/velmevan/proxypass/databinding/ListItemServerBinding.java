/*
 * Holds typed references to the views of one server list row, so code that fills the row can reach
 * each view directly instead of searching the view tree. The class does no lookup of its own: the
 * constructor stores whatever views it is handed, and getRoot hands back the card at the top of
 * the row.
 */
package com.velmevan.proxypass.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;

/** Typed handles for R.layout.list_item_server, built by ServerItemInflater. */
public final class ListItemServerBinding implements ViewBinding {
  /**
   * Kept private so the row's top view is reached only through getRoot, which returns it typed as
   * a CardView rather than a plain View.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView access;

  @NonNull
  public final AppCompatTextView connectedDevices;

  @NonNull
  public final AppCompatImageView flag;

  @NonNull
  public final AppCompatTextView freeConnectDuration;

  @NonNull
  public final Barrier infoBarrier;

  @NonNull
  public final AppCompatImageButton options;

  @NonNull
  public final AppCompatTextView ping;

  @NonNull
  public final AppCompatTextView protocol;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Assigns the arguments exactly as given; the NonNull annotations are not checked at run time,
   * so a null passed here stays in its field until some caller touches it.
   */
  public ListItemServerBinding(@NonNull CardView rootView, @NonNull AppCompatTextView access, @NonNull AppCompatTextView connectedDevices, @NonNull AppCompatImageView flag, @NonNull AppCompatTextView freeConnectDuration, @NonNull Barrier infoBarrier, @NonNull AppCompatImageButton options, @NonNull AppCompatTextView ping, @NonNull AppCompatTextView protocol, @NonNull AppCompatTextView subtitle, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.access = access;
    this.connectedDevices = connectedDevices;
    this.flag = flag;
    this.freeConnectDuration = freeConnectDuration;
    this.infoBarrier = infoBarrier;
    this.options = options;
    this.ping = ping;
    this.protocol = protocol;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
