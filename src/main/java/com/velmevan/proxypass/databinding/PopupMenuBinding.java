/*
 * Gives typed access to the views of the server options popup and can build itself from that
 * layout. inflate turns the layout into views, optionally adds them to a parent, and passes the
 * root to bind. bind finds the six text views by id, throws a NullPointerException naming the
 * first id it cannot find, and keeps the root under two fields. A caller that already holds the
 * inflated view can call bind directly.
 */
package com.velmevan.proxypass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velmevan.proxypass.R;

/** Typed handles for R.layout.popup_window_servers_menu (the server row menu). */
public final class PopupMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView, because bind passes the root for both.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final AppCompatTextView menuSetDefault;

  @NonNull
  public final AppCompatTextView setDefault;

  @NonNull
  public final AppCompatTextView menuAddFavorite;

  @NonNull
  public final AppCompatTextView addFavorite;

  @NonNull
  public final AppCompatTextView menuAddDynamicShortcut;

  @NonNull
  public final AppCompatTextView addDynamicShortcut;

  public PopupMenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout, @NonNull AppCompatTextView menuSetDefault, @NonNull AppCompatTextView setDefault, @NonNull AppCompatTextView menuAddFavorite, @NonNull AppCompatTextView addFavorite, @NonNull AppCompatTextView menuAddDynamicShortcut, @NonNull AppCompatTextView addDynamicShortcut) {
    this.rootView = rootView;
    this.layout = layout;
    this.menuSetDefault = menuSetDefault;
    this.setDefault = setDefault;
    this.menuAddFavorite = menuAddFavorite;
    this.addFavorite = addFavorite;
    this.menuAddDynamicShortcut = menuAddDynamicShortcut;
    this.addDynamicShortcut = addDynamicShortcut;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the inflated root gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMenuBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the call returns the layout's own root and not
    // the parent; attaching is then done by addView, which means parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.popup_window_servers_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMenuBinding bind(@NonNull View rootView) {
    // Each lookup searches below the root for one id, and the checks run in this order, so if
    // several ids are absent only the first of them, starting from menu_set_default, is named in
    // the exception.
    AppCompatTextView menuSetDefault = ViewBindings.findChildViewById(rootView, R.id.menu_set_default);
    if (menuSetDefault == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.menu_set_default));
    }
    AppCompatTextView setDefault = ViewBindings.findChildViewById(rootView, R.id.set_default);
    if (setDefault == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.set_default));
    }
    AppCompatTextView menuAddFavorite = ViewBindings.findChildViewById(rootView, R.id.menu_add_favorite);
    if (menuAddFavorite == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.menu_add_favorite));
    }
    AppCompatTextView addFavorite = ViewBindings.findChildViewById(rootView, R.id.add_favorite);
    if (addFavorite == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.add_favorite));
    }
    AppCompatTextView menuAddDynamicShortcut = ViewBindings.findChildViewById(rootView, R.id.menu_add_dynamic_shortcut);
    if (menuAddDynamicShortcut == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.menu_add_dynamic_shortcut));
    }
    AppCompatTextView addDynamicShortcut = ViewBindings.findChildViewById(rootView, R.id.add_dynamic_shortcut);
    if (addDynamicShortcut == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.add_dynamic_shortcut));
    }
    // Casts the root to LinearLayout, so a root of any other type fails here with a
    // ClassCastException even after all six lookups succeeded.
    return new PopupMenuBinding((LinearLayout) rootView, (LinearLayout) rootView, menuSetDefault, setDefault, menuAddFavorite, addFavorite, menuAddDynamicShortcut, addDynamicShortcut);
  }
}
