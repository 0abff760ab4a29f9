package com.velmevan.proxypass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velmevan.proxypass.R;
import com.mancj.materialsearchbar.MaterialSearchBar;

import views.ViewFinder;

/**
 * Binds fragment_allowed_apps. The root must be a LinearLayout, and all nine child views are
 * required.
 */
public final class FragmentAllowedAppsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatButton disableAll;

  @NonNull
  public final AppCompatButton enableAll;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvAppsList;

  @NonNull
  public final TextView sActiveApps;

  @NonNull
  public final MaterialSearchBar searchBar;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView tvLoading;

  private FragmentAllowedAppsBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatButton disableAll,
      @NonNull AppCompatButton enableAll, @NonNull ProgressBar pbLoading,
      @NonNull RecyclerView rvAppsList, @NonNull TextView sActiveApps,
      @NonNull MaterialSearchBar searchBar, @NonNull View separator,
      @NonNull TextView tvLoading) {
    this.rootView = rootView;
    this.container = container;
    this.disableAll = disableAll;
    this.enableAll = enableAll;
    this.pbLoading = pbLoading;
    this.rvAppsList = rvAppsList;
    this.sActiveApps = sActiveApps;
    this.searchBar = searchBar;
    this.separator = separator;
    this.tvLoading = tvLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllowedAppsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllowedAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. With attachToParent true, a null parent throws in
    // addView.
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
    // Views are checked in field order. The first missing one sets id for the error, and any views
    // found before it are discarded.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = (ConstraintLayout) ViewFinder.findViewOrNull(R.id.container, rootView);
      if (container == null) {
        break missingId;
      }

      id = R.id.disableAll;
      AppCompatButton disableAll = (AppCompatButton) ViewFinder.findViewOrNull(R.id.disableAll, rootView);
      if (disableAll == null) {
        break missingId;
      }

      id = R.id.enableAll;
      AppCompatButton enableAll = (AppCompatButton) ViewFinder.findViewOrNull(R.id.enableAll, rootView);
      if (enableAll == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = (ProgressBar) ViewFinder.findViewOrNull(R.id.pbLoading, rootView);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rvAppsList;
      RecyclerView rvAppsList = (RecyclerView) ViewFinder.findViewOrNull(R.id.rvAppsList, rootView);
      if (rvAppsList == null) {
        break missingId;
      }

      id = R.id.sActiveApps;
      TextView sActiveApps = (TextView) ViewFinder.findViewOrNull(R.id.sActiveApps, rootView);
      if (sActiveApps == null) {
        break missingId;
      }

      id = R.id.searchBar;
      // The search bar must be a MaterialSearchBar. A view of another type with this id throws
      // ClassCastException instead of the missing-view error.
      MaterialSearchBar searchBar = (MaterialSearchBar) ViewFinder.findViewOrNull(R.id.searchBar, rootView);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.separator;
      // No cast is done here, so a view of any type with this id is accepted.
      View separator = ViewFinder.findViewOrNull(R.id.separator, rootView);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tvLoading;
      TextView tvLoading = (TextView) ViewFinder.findViewOrNull(R.id.tvLoading, rootView);
      if (tvLoading == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException.
      return new FragmentAllowedAppsBinding((LinearLayout) rootView, container, disableAll,
          enableAll, pbLoading, rvAppsList, sActiveApps, searchBar, separator, tvLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
