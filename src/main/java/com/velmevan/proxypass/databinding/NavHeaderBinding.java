/*
 * Wraps the nav_header layout so callers reach its divider, logo and three text views through
 * typed fields instead of repeated ID lookups. Either inflate overload builds the view tree from
 * the layout resource and hands its root to bind. bind finds every child, checks that none is
 * missing and builds the holder through the private constructor. getRoot returns the
 * ConstraintLayout root for adding to a screen.
 */
package com.velmevan.proxypass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velmevan.proxypass.R;

import androidx.viewbinding.ViewBindings;

public final class NavHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvAppTitle;

  @NonNull
  public final TextView version;

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets it supply layout params for the root without
    // adding it; when attachToParent is true the root is added below, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.nav_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private NavHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView ivLogo, @NonNull TextView tvAppName, @NonNull TextView tvAppTitle,
      @NonNull TextView version) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivLogo = ivLogo;
    this.tvAppName = tvAppName;
    this.tvAppTitle = tvAppTitle;
    this.version = version;
  }

  @NonNull
  public static NavHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    // A break leaves this block with id still holding the ID just tried, so control skips the
    // return and falls to the throw; for example, a missing iv_logo leaves id as R.id.iv_logo, and
    // that name appears in the message.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView tvAppName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_app_title;
      TextView tvAppTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAppTitle == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new NavHeaderBinding((ConstraintLayout) rootView, divider, ivLogo, tvAppName,
          tvAppTitle, version);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
