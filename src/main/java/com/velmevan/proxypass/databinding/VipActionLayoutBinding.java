/*
 * Binds the vip_action_layout view tree and exposes its vip text view as a typed field beside the
 * LinearLayoutCompat root. The inflate overloads build the tree and pass its root to bind, which
 * finds the child or throws naming the missing ID.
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

public final class VipActionLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView vip;

  @NonNull
  public static VipActionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipActionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets it supply layout params; the root is added only when attachToParent is
    // true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.vip_action_layout, parent, false);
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

  private VipActionLayoutBinding(@NonNull LinearLayoutCompat rootView, @NonNull AppCompatTextView vip) {
    this.rootView = rootView;
    this.vip = vip;
  }

  @NonNull
  public static VipActionLayoutBinding bind(@NonNull View rootView) {
    // Looks up the required child; if it is missing, it is reported by resource name.
    int id;
    // A null lookup breaks past the return to the throw, with id still set to R.id.vip.
    missingId: {
      id = R.id.vip;
      AppCompatTextView vip = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (vip == null) {
        break missingId;
      }

      // The cast requires a LinearLayoutCompat root.
      return new VipActionLayoutBinding((LinearLayoutCompat) rootView, vip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
