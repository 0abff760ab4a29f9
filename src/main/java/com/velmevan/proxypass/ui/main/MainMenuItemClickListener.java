/*
 * Click listener that hands its stored menu item to the activity's onMenuItemSelected.
 */
package com.velmevan.proxypass.ui.main;

import android.view.MenuItem;
import android.view.View;

/**
 * Forwards a click to onMenuItemSelected with the captured item. Every index value does the same
 * thing.
 */
public final class MainMenuItemClickListener implements View.OnClickListener {
  public final int index;
  public final MainActivity activity;
  public final MenuItem menuItem;

  /**
   * Holds activity, item and index for the listener's life; nothing checks them for null, so a
   * null activity only fails with NullPointerException on click.
   */
  public MainMenuItemClickListener(MainActivity mainActivity, MenuItem menuItem, int i) {
    index = i;
    activity = mainActivity;
    this.menuItem = menuItem;
  }

  @Override
  public final void onClick(View view) {
    int i = index;
    MenuItem menuItem = this.menuItem;
    MainActivity mainActivity = activity;

    switch (i) {
      case 0:
        mainActivity.onMenuItemSelected(menuItem);
        return;
      default:
        mainActivity.onMenuItemSelected(menuItem);
        return;
    }
  }
}
