/*
 * Holds the userpass_layout views as typed fields: the username and password fields, the
 * show-password and save-credentials check boxes, and the cancel and ok buttons. The inflate
 * overloads build the tree from the layout resource and hand the root to bind. bind checks that
 * all six children exist before the private constructor stores them. getRoot returns the
 * LinearLayout root.
 */
package com.velmevan.proxypass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.velmevan.proxypass.R;

import androidx.viewbinding.ViewBindings;
import android.widget.Button;

public final class UserpassLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText password;

  @NonNull
  public final CheckBox saveCredentials;

  @NonNull
  public final CheckBox showPassword;

  @NonNull
  public final AppCompatEditText username;

  /** The dialog's buttons. */
  @NonNull
  public final Button cancel;

  @NonNull
  public final Button ok;

  @NonNull
  public static UserpassLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserpassLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for its layout params, but adds the root only when
    // attachToParent is true, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.userpass_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private UserpassLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText password, @NonNull CheckBox saveCredentials,
      @NonNull CheckBox showPassword, @NonNull AppCompatEditText username,
      @NonNull Button cancel, @NonNull Button ok) {
    this.rootView = rootView;
    this.password = password;
    this.saveCredentials = saveCredentials;
    this.showPassword = showPassword;
    this.username = username;
    this.cancel = cancel;
    this.ok = ok;
  }

  @NonNull
  public static UserpassLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    // Lookups run password, save_credentials, show_password, username, cancel, ok; if several are
    // missing, the earliest in that order is the one named in the exception.
    missingId: {
      id = R.id.password;
      // The generic lookup takes its type from the variable, so a child of another class fails
      // here with ClassCastException rather than later at use.
      AppCompatEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.save_credentials;
      CheckBox saveCredentials = ViewBindings.findChildViewById(rootView, id);
      if (saveCredentials == null) {
        break missingId;
      }

      id = R.id.show_password;
      CheckBox showPassword = ViewBindings.findChildViewById(rootView, id);
      if (showPassword == null) {
        break missingId;
      }

      id = R.id.username;
      AppCompatEditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null; the cast requires a LinearLayout
      // root.
      return new UserpassLayoutBinding((LinearLayout) rootView, password, saveCredentials,
          showPassword, username, cancel, ok);
    }
    // id holds the ID whose lookup returned null when the break was taken.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
