/*
 * Binds the notification_action_layout view tree and exposes its notifications_count text view as
 * a typed field beside the LinearLayoutCompat root. Both inflate overloads build the tree from the
 * layout resource and pass its root to bind. bind finds the child and builds the holder, or throws
 * if the child is absent.
 */
package com.velmevan.proxypass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.velmevan.proxypass.R;

import androidx.viewbinding.ViewBindings;

public final class NotificationActionLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView notificationsCount;

  @NonNull
  public static NotificationActionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationActionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; when attachToParent is true it must be
    // non-null, since the root is added to it on the next line.
    View root = inflater.inflate(R.layout.notification_action_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  private NotificationActionLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView notificationsCount) {
    this.rootView = rootView;
    this.notificationsCount = notificationsCount;
  }

  @NonNull
  public static NotificationActionLayoutBinding bind(@NonNull View rootView) {
    // Looks up the required child; if it is missing, it is reported by resource name.
    int id;
    // Breaking out skips the return, so the throw below runs with id naming the lookup that
    // failed.
    missingId: {
      id = R.id.notifications_count;
      AppCompatTextView notificationsCount = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (notificationsCount == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayoutCompat.
      return new NotificationActionLayoutBinding((LinearLayoutCompat) rootView, notificationsCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
