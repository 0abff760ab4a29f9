/*
 * Wraps a list row view: inflate builds the view and passes it to bind, which looks up the switch
 * first and then the icon by id. The first lookup that fails ends binding with a
 * NullPointerException naming that view's resource, so a layout missing either view fails at once
 * when the row is bound, not later when a field is used.
 */
package com.velmevan.proxypass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velmevan.proxypass.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Typed handles to the views of R.layout.list_item_app_using (AppUsingItemBindingInflater builds
 * it too). Every field is non-null because bind builds an instance only after each lookup has
 * succeeded.
 */
public final class AppUsingItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat activate;

  @NonNull
  public final ImageView icon;

  public AppUsingItemBinding(@NonNull ConstraintLayout rootView, @NonNull SwitchCompat activate,
      @NonNull ImageView icon) {
    this.rootView = rootView;
    this.activate = activate;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppUsingItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes from the XML are not turned into
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppUsingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so parent only supplies LayoutParams; attachToParent true needs a
    // non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.list_item_app_using, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppUsingItemBinding bind(@NonNull View rootView) {
    // id holds the first required view that was not found, for the error message.
    int id;
    // Any break leaves this block and skips the return, reaching the error below with id set to
    // the missing view.
    missingId: {
      id = R.id.activate;
      SwitchCompat activate = ViewBindings.findChildViewById(rootView, R.id.activate);
      if (activate == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon);
      if (icon == null) {
        break missingId;
      }

      // The cast requires the layout's root view to be a ConstraintLayout.
      return new AppUsingItemBinding((ConstraintLayout) rootView, activate, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
