/*
 * Binds fragment_display, a ConstraintLayout root holding a back button and a WebView. The inflate
 * overloads inflate the layout unattached, optionally add it to the parent and pass the root to
 * bind, which returns a binding only when both children are found and otherwise throws a
 * NullPointerException naming the missing id.
 */
package com.velmevan.proxypass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velmevan.proxypass.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentDisplayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton back;

  @NonNull
  public final WebView webView;

  private FragmentDisplayBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton back,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.back = back;
    // The constructor's webview parameter, from the R.id.webview lookup, lands in the field
    // spelled webView.
    this.webView = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind receives the layout root; attaching afterwards needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDisplayBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      // The back button is checked first, so if both views are absent the message names back.
      id = R.id.back;
      AppCompatButton back = (AppCompatButton) ViewBindings.findChildViewById(rootView, R.id.back);
      if (back == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = (WebView) ViewBindings.findChildViewById(rootView, R.id.webview);
      if (webview == null) {
        break missingId;
      }

      return new FragmentDisplayBinding((ConstraintLayout) rootView, back, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
