/*
 * Typed handles on one spinner row: the constructor stores a root text view and a text view as
 * given, and getRoot returns the root typed as TextView.
 */
package com.velmevan.proxypass.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Typed handles for R.layout.list_item_spinner, whose root is the text view. */
public final class SpinnerItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textView;

  public SpinnerItemBinding(@NonNull TextView rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
