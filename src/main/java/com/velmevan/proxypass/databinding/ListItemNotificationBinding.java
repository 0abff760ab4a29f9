package com.velmevan.proxypass.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/** Typed handles for R.layout.list_item_notification, built by NotificationItemInflater. */
public final class ListItemNotificationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final AppCompatImageButton delete;

  @NonNull
  public final TextView newNotification;

  @NonNull
  public final TextView received;

  @NonNull
  public final TextView title;

  public ListItemNotificationBinding(@NonNull CardView rootView, @NonNull TextView body, @NonNull AppCompatImageButton delete, @NonNull TextView newNotification, @NonNull TextView received, @NonNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.delete = delete;
    this.newNotification = newNotification;
    this.received = received;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
