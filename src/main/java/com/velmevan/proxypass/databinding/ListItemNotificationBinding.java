package com.velmevan.proxypass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;

import com.velmevan.proxypass.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Typed handles to the views of R.layout.list_item_notification (NotificationItemInflater builds
 * it too), rooted at a CardView.
 */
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

  public ListItemNotificationBinding(@NonNull CardView rootView, @NonNull TextView body,
      @NonNull AppCompatImageButton delete, @NonNull TextView newNotification,
      @NonNull TextView received, @NonNull TextView title) {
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

  /**
   * A detached view: its XML layout_ attributes are ignored without a parent, and the caller must
   * attach getRoot() itself.
   */
  @NonNull
  public static ListItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static ListItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order. The first missing view stops the search and is the only one
   * named, so fixing it may reveal the next.
   */
  @NonNull
  public static ListItemNotificationBinding bind(@NonNull View rootView) {
    // id holds the first required view that was not found, for the error message.
    int id;
    missingId: {
      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, R.id.body);
      if (body == null) {
        break missingId;
      }

      id = R.id.delete;
      AppCompatImageButton delete = ViewBindings.findChildViewById(rootView, R.id.delete);
      if (delete == null) {
        break missingId;
      }

      id = R.id.new_notification;
      TextView newNotification = ViewBindings.findChildViewById(rootView, R.id.new_notification);
      if (newNotification == null) {
        break missingId;
      }

      id = R.id.received;
      TextView received = ViewBindings.findChildViewById(rootView, R.id.received);
      if (received == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      // The cast runs only after all five children exist, so a non-CardView root fails with
      // ClassCastException rather than the missing-view message.
      return new ListItemNotificationBinding((CardView) rootView, body, delete, newNotification, received, title);
    }
    // Converts the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
