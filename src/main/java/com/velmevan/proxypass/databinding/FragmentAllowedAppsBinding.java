/*
 * Collects the views of the allowed-apps screen: a count label, the app list, a banner container,
 * clear and enable-all buttons, a loading layout, a search field and a separator. The inflate
 * overloads inflate fragment_allowed_apps unattached, optionally add it to the parent and pass it
 * to bind, which looks the children up in a fixed order and throws a NullPointerException naming
 * the first id not found. Each field is fixed at construction.
 */
package com.velmevan.proxypass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velmevan.proxypass.R;

/**
 * Binds fragment_allowed_apps (AllowedAppsBindingInflater builds it too). The root must be a
 * ConstraintLayout, and every child view is required.
 */
public final class FragmentAllowedAppsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activeAppsCount;

  @NonNull
  public final RecyclerView appsList;

  @NonNull
  public final FrameLayout bannerAdContainer;

  @NonNull
  public final AppCompatButton clearButton;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatButton enableAll;

  /** The view that takes the D-pad focus once the list is shown: the list. */
  @NonNull
  public final View focusView;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final SearchView search;

  @NonNull
  public final View separator;

  /**
   * Public and unchecked: callers other than bind must supply every required view themselves, and
   * focusView is derived from appsList rather than passed in.
   */
  public FragmentAllowedAppsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView activeAppsCount, @NonNull RecyclerView appsList,
      @NonNull FrameLayout bannerAdContainer, @NonNull AppCompatButton clearButton,
      @NonNull ConstraintLayout container, @NonNull AppCompatButton enableAll,
      @NonNull LinearLayout loadingLayout, @NonNull SearchView search, @NonNull View separator) {
    this.rootView = rootView;
    this.activeAppsCount = activeAppsCount;
    this.appsList = appsList;
    this.bannerAdContainer = bannerAdContainer;
    this.clearButton = clearButton;
    this.container = container;
    this.enableAll = enableAll;
    // So focusView and appsList are the same object in every instance.
    this.focusView = appsList;
    this.loadingLayout = loadingLayout;
    this.search = search;
    this.separator = separator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllowedAppsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved against one and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllowedAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root; attaching is done afterwards and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_allowed_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllowedAppsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    // Each id is stored before its lookup, so a break leaves id on the view that failed; with
    // search and separator both absent, the message names search, the earlier check.
    missingId: {
      id = R.id.active_apps;
      // The generic lookup casts to the declared type at assignment, so a view with the right id
      // but another class throws ClassCastException instead of the missing-view error.
      TextView activeAppsCount = ViewBindings.findChildViewById(rootView, id);
      if (activeAppsCount == null) {
        break missingId;
      }

      id = R.id.apps_list;
      RecyclerView appsList = ViewBindings.findChildViewById(rootView, id);
      if (appsList == null) {
        break missingId;
      }

      id = R.id.banner_ad_container;
      FrameLayout bannerAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdContainer == null) {
        break missingId;
      }

      id = R.id.clear_button;
      AppCompatButton clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.enable_all;
      AppCompatButton enableAll = ViewBindings.findChildViewById(rootView, id);
      if (enableAll == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.search;
      SearchView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The root cast comes only after every child was found, so a wrong root type surfaces as
      // ClassCastException here.
      return new FragmentAllowedAppsBinding((ConstraintLayout) rootView, activeAppsCount, appsList,
          bannerAdContainer, clearButton, container, enableAll, loadingLayout, search, separator);
    }
    // getResourceName gives the full package:type/entry name, which the message includes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
