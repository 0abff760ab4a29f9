/*
 * Gives the premium screen typed, non-null handles to its twelve views. Both inflate overloads
 * inflate activity_premium without attaching it and pass its top view to bind, which looks up each
 * child by id in a fixed order. The first id not found ends the search, and its resource name is
 * put in a NullPointerException, so a binding never holds a null view. The private constructor
 * leaves bind as the only way to build one.
 */
package com.velmevan.proxypass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.velmevan.proxypass.R;

/**
 * Binds activity_premium (PremiumActivity). The root is the premium_activity ScrollView; every
 * view is required.
 */
public final class ActivityPremiumBinding implements ViewBinding {
  /**
   * Only the root is private, read through getRoot; the views are public final fields set once by
   * the constructor.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btn1month;

  @NonNull
  public final MaterialButton btn1week;

  @NonNull
  public final MaterialButton btn1year;

  @NonNull
  public final MaterialButton btn3month;

  @NonNull
  public final MaterialButton btn6month;

  @NonNull
  public final MaterialButton btnClose;

  @NonNull
  public final MaterialButton btnLifetime;

  @NonNull
  public final MaterialButton btnManageSub;

  @NonNull
  public final MaterialButton btnRestore;

  @NonNull
  public final TextView tvRestoreInfo;

  @NonNull
  public final TextView txtDesc;

  @NonNull
  public final TextView txtTitle;

  private ActivityPremiumBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btn1month,
      @NonNull MaterialButton btn1week,
      @NonNull MaterialButton btn1year,
      @NonNull MaterialButton btn3month,
      @NonNull MaterialButton btn6month,
      @NonNull MaterialButton btnClose,
      @NonNull MaterialButton btnLifetime,
      @NonNull MaterialButton btnManageSub,
      @NonNull MaterialButton btnRestore,
      @NonNull TextView tvRestoreInfo,
      @NonNull TextView txtDesc,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btn1month = btn1month;
    this.btn1week = btn1week;
    this.btn1year = btn1year;
    this.btn3month = btn3month;
    this.btn6month = btn6month;
    this.btnClose = btnClose;
    this.btnLifetime = btnLifetime;
    this.btnManageSub = btnManageSub;
    this.btnRestore = btnRestore;
    this.tvRestoreInfo = tvRestoreInfo;
    this.txtDesc = txtDesc;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the XML layout_ attributes of the top view are not applied, and the
    // caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the returned view is the layout's own ScrollView, which bind
    // needs, and not parent; passing parent still lets the inflater build the right layout params.
    View root = inflater.inflate(R.layout.activity_premium, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPremiumBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when a lookup fails and the block is left, id names exactly that
    // view; a missing btnClose, for example, leaves id at R.id.btnClose.
    int id;
    // A labeled block: break missingId skips the return and lands on the throw below, which keeps
    // twelve lookups out of nested ifs.
    missingId: {
      id = R.id.btn1month;
      MaterialButton btn1month = ViewBindings.findChildViewById(rootView, id);
      if (btn1month == null) {
        break missingId;
      }

      id = R.id.btn1week;
      MaterialButton btn1week = ViewBindings.findChildViewById(rootView, id);
      if (btn1week == null) {
        break missingId;
      }

      id = R.id.btn1year;
      MaterialButton btn1year = ViewBindings.findChildViewById(rootView, id);
      if (btn1year == null) {
        break missingId;
      }

      id = R.id.btn3month;
      MaterialButton btn3month = ViewBindings.findChildViewById(rootView, id);
      if (btn3month == null) {
        break missingId;
      }

      id = R.id.btn6month;
      MaterialButton btn6month = ViewBindings.findChildViewById(rootView, id);
      if (btn6month == null) {
        break missingId;
      }

      id = R.id.btnClose;
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnLifetime;
      MaterialButton btnLifetime = ViewBindings.findChildViewById(rootView, id);
      if (btnLifetime == null) {
        break missingId;
      }

      id = R.id.btnManageSub;
      MaterialButton btnManageSub = ViewBindings.findChildViewById(rootView, id);
      if (btnManageSub == null) {
        break missingId;
      }

      id = R.id.btnRestore;
      MaterialButton btnRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.tvRestoreInfo;
      TextView tvRestoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvRestoreInfo == null) {
        break missingId;
      }

      id = R.id.txtDesc;
      TextView txtDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtDesc == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast runs only after all twelve lookups succeed, so a root that is not a ScrollView
      // fails with ClassCastException rather than the missing-view message.
      return new ActivityPremiumBinding((ScrollView) rootView, btn1month, btn1week, btn1year, btn3month, btn6month, btnClose, btnLifetime, btnManageSub, btnRestore, tvRestoreInfo, txtDesc, txtTitle);
    }
    // Turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
